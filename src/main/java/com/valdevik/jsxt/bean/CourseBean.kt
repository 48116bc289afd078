/*
 * Holds one course record as a data class whose fields are all read-only, with equals, hashCode,
 * toString and copy generated from every constructor field.
 */
package com.valdevik.jsxt.bean

/**
 * Every field is non-null, and course_length is typed Any, so callers must check its runtime type
 * before using it as a number or string.
 */
data class CourseBean(

        val cid: Int,
        val cours_keywords: String,
        val course_id: String,
        val course_image: String,
        val course_intro: String,
        val course_length: Any,
        val course_name: String,
        val course_no: String,
        val course_speak: String,
        val course_speakname: String,
        val cpdf_url: String,
        val cwppt_url: String,
        val first_parentcode: String,
        val is_free: String,
        val isindex: Int,
        val map_parentcode: String,
        val parent_code: String,
        val position_title: String,
        val update_time: String,
        val video_intro: String,
        val video_url: String,
        val every_name: String,
        val xl_courseid: String
)
