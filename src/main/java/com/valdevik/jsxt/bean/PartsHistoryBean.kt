/*
 * Wraps a list of Data groups, each pairing a CourseListBean.Data list with three type strings.
 */
package com.valdevik.jsxt.bean

data class PartsHistoryBean(
    val list: List<Data>
) {
    data class Data(
        val list: List<CourseListBean.Data>,
        val type_code: String,
        val type_into: String,
        val type_name: String
    )
}
