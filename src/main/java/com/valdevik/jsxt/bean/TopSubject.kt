/*
 * Immutable record pairing a subject type's code and name with course and exam counts.
 */
package com.valdevik.jsxt.bean

data class TopSubject(
        val course_count: Int,
        val exam_count: Int,
        val type_code: String,
        val type_name: String
)
