/*
 * Pairs a course's id and name with a changeable type value.
 */
package com.valdevik.jsxt.bean

/**
 * Because type is a constructor var, changing it changes equals and hashCode.
 */
data class CourseCatalogBean(
    val course_id: String,
    val course_name: String,
    var type: Int
)
