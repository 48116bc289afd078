/*
 * Immutable data class for one graded exam entry: an integer id and answer counts, a Double score,
 * and string identifiers, names and test_date.
 */
package com.valdevik.jsxt.bean

data class GradeDetail(
    val error_count: Int,
    val exam_id: String,
    val exam_name: String,
    val exam_typecode: String,
    val exams_tyle: String,
    val ext_field: String,
    val ext_field1: String,
    val id: Int,
    val not_answer: Int,
    val product_type: String,
    val score: Double,
    val sum_count: Int,
    val test_date: String,
    val true_count: Int,
    val user_id: String
)
