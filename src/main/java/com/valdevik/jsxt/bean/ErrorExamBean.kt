package com.valdevik.jsxt.bean

/**
 * The outer class has no fields; replies are parsed into its Data.
 */
class ErrorExamBean {
    /**
     * Wrong-question count of one question type or category; input_content is the count typed for it.
     */
    data class Data(
        val type_name: String,
        val type_code: String,
        val num: Int,
        val c_name: String,
        val e_name: String,
        var input_content: String
    )
}
