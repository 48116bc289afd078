/*
 * Holds one page of a paged list together with its page counters.
 */
package com.valdevik.jsxt.core.network

data class XListData<T>(
    val current_page: Int,
    val data: List<T>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
)
