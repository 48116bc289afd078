/*
 * Wraps a list of TeacherBean items in one immutable value that compares field by field.
 */
package com.valdevik.jsxt.bean

data class HomeTeacherBean(
    val list: List<TeacherBean>
)
