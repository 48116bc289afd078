/*
 * Models a reply made of a code, a message and a list of exam calendar entries.
 */
package com.valdevik.jsxt.bean

data class CalendarBean(
    val calendar: List<Calendar>,
    val code: String,
    val msg: String
) {
    /**
     * One exam row, in which only id is numeric.
     */
    data class Calendar(
        val examround: String,
        val id: Int,
        val nowExamdate: String,
        val nowSginupdate: String,
        val signupRound: String,
        val subjectCName: String,
        val subjectEName: String
    )
}
