/*
 * A reply object that carries only the course name.
 */
package com.valdevik.jsxt.bean

class ZxkVideoBean {
    data class Object(
        val course_name: String
    )
}
