/*
 * Immutable holder of ten Int counts; positional construction must follow the declared order,
 * where count10 comes second.
 */
package com.valdevik.jsxt.bean

data class CourseTimeCount(
    val count1: Int,
    val count10: Int,
    val count2: Int,
    val count3: Int,
    val count4: Int,
    val count5: Int,
    val count6: Int,
    val count7: Int,
    val count8: Int,
    val count9: Int
)
