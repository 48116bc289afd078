/*
 * Holds one exam record as a data class, so equals, hashCode, copy and componentN come from the
 * constructor properties. Only is_collection is a var, so the collected flag can change in place
 * without copy, and that change also alters equals and hashCode.
 */
package com.valdevik.jsxt.bean

/**
 * Some values appear under several spellings, such as examDate, exam_date and examdate. Only
 * examdate, test_date and exam_name accept null, so every other field needs a non-null value when
 * an instance is built.
 */
data class ExamListBean(
    val examTypeEName: String,
    val examdate: String?,
    val test_date: String?,
    val examDate: String,//代表试卷创建日期
    val exam_id: String,//代表试卷id
    val exam_name: String?,
    val examName: String,//代表试卷名称
    val examstyle: String,
    val examtyleStr: String,
    val examtypeII: String,
    val examtypecode: String,
    val fullName: String,

    val temlExamtimeLimit: String,//代表时长
    val templatecode: String,
    val exam_date: String,
    val tid: String,
    val tmplExamScore: String,//代表分数
    val exam_stylename: String,
    val get_topic: String,
    val time_limit: String,
    val exam_style: String,
    val exam_type_code: String,
    var is_collection: Int,//代表是否收藏
    val template_code: String,
    val type_name: String,//试卷类型
    val author: String,
    val click_count: String,
    val exam_typecode: String,
    val full_name: String,
    val is_open: String,
    val product_type: String,
    val source_id: String,
    val account: String,
    val collectDate: String,
    val ecollectid: String,
    val examStyle: String,
    val examTypeCode: String,
    val marking: String,
    val templateCode: String,

    )
