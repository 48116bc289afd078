/*
 * Per-album counts for the home page, in three video groups (A, B and C) plus ppt and pdf.
 */
package com.valdevik.jsxt.bean

data class HomeClassicBean(
    val firstSubject: String,
    val album: String,
    val videoACount: Int,
    val videoBCount: Int,
    val videoCCount: Int,
    val videoA: Int,
    val videoB: Int,
    val videoC: Int,
    val videoALength: Int,
    val videoBLength: Int,
    val videoCLength: Int,
    val ppt: Int,
    val pdf: Int
)
