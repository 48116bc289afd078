/*
 * Holds four non-null Strings, two named as URLs and two as names.
 */
package com.valdevik.jsxt.bean

data class PDFBean(
    val cpdf_url: String,
    val cwppt_url: String,
    val pdf_name: String,
    val ppt_name: String
)
