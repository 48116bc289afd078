/*
 * Holds a code, a msg and a list of CName/SubjectTypeEname pairs.
 */
package com.valdevik.jsxt.bean

data class ExamTypeBean(
    val cNameAndeName: List<CNameAndeName>,
    val code: String,
    val msg: String
) {
    data class CNameAndeName(
        val CName: String,
        val SubjectTypeEname: String
    )
}
