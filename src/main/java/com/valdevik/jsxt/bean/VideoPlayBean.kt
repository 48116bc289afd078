/*
 * Carries one course video's record as an immutable value: identifying and descriptive strings,
 * several URL strings, three Int fields and a list of strings, all fixed when the object is built.
 */
package com.valdevik.jsxt.bean

/**
 * All 24 properties are non-null constructor parameters with no defaults, so every value must be
 * supplied; the generated equals, hashCode, toString and copy use all of them.
 */
data class VideoPlayBean(val course_id: String,
                         val course_image: String,
                         val course_intro: String,
                         val course_keywords: String,
                         val course_name: String,
                         val course_speakname: String,
                         val cover_url: String,
                         val cpdf_url: String,
                         val cwppt_url: String,
                         val end_url: String,
                         val firstparentcode: String,
                         val is_collection: Int,
                         val is_true: Int,
                         val list: List<String>,
                         val pdf_name: String,
                         val position_title: String,
                         val ppt_name: String,
                         val solicit_url: String,
                         val title_url: String,
                         val update_time: String,
                         val video_intro: String,
                         val video_url: String,
                         val video_watchtime: Int,
                         val xl_courseid: String)
