/*
 * Read-only result holding an Int code and a message, with grade and graded count kept as strings.
 */
package com.valdevik.jsxt.bean

data class CommitExamBean(
    val code: Int,
    val grade: String,
    val gradedCount: String,
    val msg: String
)
