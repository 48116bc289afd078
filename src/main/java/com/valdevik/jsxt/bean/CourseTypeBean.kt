/*
 * Course type record whose only mutable field, is_sel, can change in place.
 */
package com.valdevik.jsxt.bean

data class CourseTypeBean(
    val t_course_type: Int,
    val t_id: Int,
    val id: String,
    val type_code: String,
    val type_img: String,
    var is_sel: Boolean,
    val type_name: String
)
