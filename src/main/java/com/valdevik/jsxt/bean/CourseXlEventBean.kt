/*
 * A plain class rather than a data class, so equality is by reference, and course_id is mutable.
 */
package com.valdevik.jsxt.bean

class CourseXlEventBean (
    var course_id: String
)
