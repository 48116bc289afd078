/*
 * An immutable data class of three integer counts with value equality.
 */
package com.valdevik.jsxt.bean

data class ExamTime(
    val mrylCount: Int,
    val tbzcCount: Int,
    val ztjsCount: Int
)
