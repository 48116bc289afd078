/*
 * A speaker's profile. The code, name and photo are always present; the introduction, title,
 * research, projects and awards may be null.
 */
package com.valdevik.jsxt.bean

data class TeacherBean(
    val speaker_code: String,
    val speaker_name: String,
    val speaker_introdufirstphoto: String,
    val speaker_introdufirst: String?,
    val position_title: String?,
    val research_areas: String?,
    val research_results: String?,
    val host_project: String?,
    val awards: String?
)
