/*
 * Plain class, so instances compare by identity, while num and limit stay mutable.
 */
package com.valdevik.jsxt.bean

class IntegralBean(
    val source: String,
    val title: String,
    var num: String,
    var limit: String
)
