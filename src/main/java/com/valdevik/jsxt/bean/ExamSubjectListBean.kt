/*
 * Models a response with a code, a message, an isExam flag and two lists, one of Exam entries and
 * one of Subject entries. Neither the outer class nor the nested ones are data classes, so
 * equality and toString use identity.
 */
package com.valdevik.jsxt.bean

class ExamSubjectListBean(
    val code: String,
    val examList: List<Exam>,
    val isExam: Int,
    val msg: String,
    val subjectList: List<Subject>
) {
    /**
     * examtypeII is typed Any, so readers must check its runtime type before use.
     */
    class Exam(
        val examTypeEName: String,
        val examdate: String,
        val examid: String,
        val examname: String,
        val examstyle: Int,
        val examtyleStr: String,
        val examtypeII: Any,
        val examtypecode: String,
        val fullName: String,
        val temlExamtimeLimit: Int,
        val templatecode: String,
        val tid: Int,
        val tmplExamScore: Int
    )

    /**
     * Many fields are typed Any, so callers must cast or type-check them; only grandTypeCode,
     * orderNum, typeCode and typeName are Strings.
     */
    class Subject(
        val courseTypeList: Any,
        val curriculumType: Any,
        val curriculumTypeCode: Any,
        val examCountNum: Any,
        val fineCourseNum: Any,
        val grandTypeCode: String,
        val imageUrl: Any,
        val isFree: Boolean,
        val isLast: Boolean,
        val isOpen: Boolean,
        val isVideo: Any,
        val mapCode: Any,
        val marKid: Any,
        val newExamBeanList: Any,
        val orderNum: String,
        val subjectNum: Any,
        val typeCode: String,
        val typeName: String,
        val videoCount: Any,
        val videoLength: Any,
        val videoList: Any
    )
}
