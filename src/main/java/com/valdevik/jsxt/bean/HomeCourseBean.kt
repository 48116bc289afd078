/*
 * Groups courses by type; only is_show_title is mutable, so it can change after creation.
 */
package com.valdevik.jsxt.bean

data class HomeCourseBean(
    val list: List<Data>
) {
    data class Data(
        val list: List<CourseBean>,
        val type_code: String,
        var is_show_title: Boolean,
        val type_name: String
    )
}
