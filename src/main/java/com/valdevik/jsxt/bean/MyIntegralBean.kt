/*
 * Groups two lists of nested immutable data-class records, compared by value.
 */
package com.valdevik.jsxt.bean

data class MyIntegralBean(
    val intbehavior_list: List<Intbehavior>,
    val integral_list: List<Integral>
) {
    /**
     * All fields here and in Integral are non-null Strings, and no parsing is done here.
     */
    data class Intbehavior(
        val limit_num: String,
        val one_num: String,
        val source: String,
        val source_name: String,
        val sum: String
    )

    data class Integral(
        val account: String,
        val integral_date: String,
        val integral_num: String,
        val product_type: String
    )
}
