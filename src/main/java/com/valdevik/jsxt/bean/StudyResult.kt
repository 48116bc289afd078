/*
 * Pairs course and exam time counts with a list of time strings.
 */
package com.valdevik.jsxt.bean

data class StudyResult(
    val courseTimeCount: CourseTimeCount,
    val examTimeCount: ExamTimeCount,
    val time: List<String>
)
