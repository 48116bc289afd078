/*
 * Models a notes response: status code, count, message and a list of note entries.
 */
package com.valdevik.jsxt.bean

data class LearningNotesBean(
    val code: String,
    val count: Int,
    val `data`: List<Data>,
    val msg: String
) {
    /**
     * Only title and body are var, so they can be reassigned after construction.
     */
    data class Data(
        val account: String,
        var body: String,
        val notesid: String,
        val productType: String,
        val publicDate: String,
        var title: String
    )
}
