/*
 * Bundles course and exam records and times, grade details, a study result and top subjects into
 * one value.
 */
package com.valdevik.jsxt.bean

data class LearningProBean(
    val courseRecord: CourseRecord,
    val courseTime: CourseTime,
    val examRecord: ExamRecord,
    val examTime: ExamTime,
    val gradeDetail: List<GradeDetail>,
    val studyResult: StudyResult,
    val topSubject: List<TopSubject>
)
