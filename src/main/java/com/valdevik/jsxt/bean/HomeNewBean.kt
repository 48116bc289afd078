/*
 * Wraps one list of courses, with no other fields.
 */
package com.valdevik.jsxt.bean

class HomeNewBean(
    val list: List<CourseBean>
)
