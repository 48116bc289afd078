/*
 * A question's detail as the server sends it, with the user's answer; user_answer is null when
 * there is none.
 */
package com.valdevik.jsxt.bean

data class QuestionDetailBean(
    val data: Data,
    val user_answer: String?
) {
    /**
     * The question's texts, its five options (first to fifth) and their pictures. Gson fills the
     * fields from JSON, so a field typed String may still be null if the reply lacks it.
     */
    data class Data(
        val prim_question: String,
        val second_question: String,
        val second_pic: String?,
        val audio_files: String,
        val primPic: String,
        val original_text: String,
        val ref_answer: String,
        val answer_pic: String?,
        val discription: String,
        val disc_pic: String?,
        val first: String,
        val second: String,
        val third: String,
        val fourth: String,
        val fifth: String,
        val first_pic: String?,
        val third_pic: String?,
        val fourth_pic: String?,
        val fifth_pic: String?,
        val subprim_question: String,
        val prim_pic: String?,
        val collect_date: String,
        val exam_id: String,
        val question_code: String
    )
}
