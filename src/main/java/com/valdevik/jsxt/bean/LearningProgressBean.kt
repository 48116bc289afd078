/*
 * Models a response holding a list of flat Data records, each carrying video_ fields, exam_ fields
 * and count fields side by side, with no nesting.
 */
package com.valdevik.jsxt.bean

data class LearningProgressBean(val list: List<Data>) {
    /**
     * As a data class, Data compares field by field, and LearningProgressSectionBean.isSameItem
     * relies on that equality.
     */
    data class Data(
        val account: String,
        val is_true: Int,
        val parent_code: String,
        val parent_name: String,
        val product_type: String,
        val video_code: String,
        val video_name: String,
        val video_time: String,
        val video_watch_time: Int,
        val error_count: Int,
        val exam_id: String,
        val exam_name: String,
        val exam_typecode: String,
        val exams_tyle: String,
        val ext_field: String,
        val ext_field1: String,
        val id: Int,
        val not_answer: Int,
        val score: Int,
        val sum_count: Int,
        val test_date: String,
        val true_count: Int,
        val user_id: String
    )
}
