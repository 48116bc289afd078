/*
 * Holds seven Int counts with a String code and message; it is Serializable, so instances can be
 * serialized whole.
 */
package com.valdevik.jsxt.bean

import java.io.Serializable

data class NumsBean(
    val Course: Int,
    val ErrQuestion: Int,
    val Notes: Int,
    val Question: Int,
    val code: String,
    val msg: String,
    val simulationExam: Int,
    val trueExam: Int,
    val video: Int
) : Serializable
