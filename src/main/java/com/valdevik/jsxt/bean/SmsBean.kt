/*
 * Groups a token with a URL and a storage root string.
 */
package com.valdevik.jsxt.bean

data class SmsBean(
    val storageRoot: String,
    val token: String,
    val url: String
)
