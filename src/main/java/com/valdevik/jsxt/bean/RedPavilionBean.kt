/*
 * One red pavilion entry: its image, province, name and contents.
 */
package com.valdevik.jsxt.bean

data class RedPavilionBean(
    val red_image: String,
    val province: String,
    val red_pavilionname: String,
    val red_contents: String
)
