/*
 * Holds a course listing result: code, msg, count and resourceType next to two lists, data and
 * list, of the same nested Data item type.
 */
package com.valdevik.jsxt.bean

class CourseListBean(
    val code: String,
    val count: Int,
    val data: List<Data>,
    val list: List<Data>,
    val msg: String,
    val resourceType: Int
) {
    /**
     * Every item field is a read-only, non-null String, including counts and dates, except free,
     * the only Boolean.
     */
    class Data(
        val clickCount: String,
        val course_id: String,
        val course_image: String,
        val position_title: String,
        val courseIntro: String,
        val course_name: String,
        val courseSpeak: String,
        val speaker_name: String,
        val collect_date: String,
        val courseType: String,
        val courseTypeName: String,
        val courseYearth: String,
        val free: Boolean,
        val videoName: String,
        val parent_code: String,
        val update_time: String,
        val videoCode: String,
        val subject_Name: String,
        val course_speakname: String,
        val orderNum: String,
        val videoLength: String
    )
}
