/*
 * Wraps one string list; backticks let the field be named object.
 */
package com.valdevik.jsxt.bean

data class Data(
    val `object`: List<String>
)
