/*
 * A saved wrong question: its exam, code, content, optional picture and save date.
 */
package com.valdevik.jsxt.bean

class ErrorQuestionBean {
    data class Data(
        val exam_id: String,
        val question_code: String,
        val ques_content: String,
        val prim_pic: String?,
        val save_date: String
    )
}
