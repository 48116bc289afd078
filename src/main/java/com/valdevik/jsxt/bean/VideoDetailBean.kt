/*
 * Holds one video course's details: course text, image, speaker, video link, update time and
 * collection flag.
 */
package com.valdevik.jsxt.bean

/**
 * is_collection is the only var, so callers can flip the collection flag in place without copying.
 */
data class VideoDetailBean (
    val course_id: String,
    val course_image: String,
    val course_intro: String,
    val course_name: String,
    val course_speakname: String,
    var  is_collection:Int,//0未收藏 1已收藏
    val update_time: String,
    val video_intro: String,
    val video_url: String,
    val xl_courseid: String
)
