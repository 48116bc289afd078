/*
 * Holds one themed topic: its title, names, style, banner, image, link and a list of course
 * entries.
 */
package com.valdevik.jsxt.bean

data class ThemeBean(
    val list: List<CourseListBean.Data>,
    val title: String,
    val tp_id: String,
    val topic_name: String,
    val topic_cname: String,
    val style_type: String,
    val topic_banner: String,
    val link_url: String,
    val topic_image: String
)
