/*
 * Holds a list of themes, each with its own fields and a nested list of Data entries; every level
 * is a data class, so equality and copy work field by field.
 */
package com.valdevik.jsxt.bean

data class HomeThemeListBean(
    val list: List<Theme>
) {
    data class Theme(
        val course_id: String,
        val course_image: String,
        val course_name: String,
        val list: List<Data>,
        val topic_cname: String,
        val topic_banner: String,
        val topic_name: String,
        val tp_id: Int,
        val update_time: String
    ) {
        /**
         * Repeats most Theme fields for each entry and adds course_speakname and isindex.
         */
        data class Data(
            val course_id: String,
            val course_image: String,
            val course_name: String,
            val course_speakname: String,
            val isindex: Int,
            val topic_cname: String,
            val topic_name: String,
            val tp_id: Int,
            val update_time: String
        )
    }
}
