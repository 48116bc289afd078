/*
 * A home-list row for a multi-type adapter; itemType picks the view, and every payload defaults to
 * null.
 */
package com.valdevik.jsxt.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeBean(
    override val itemType: Int,
    var new: List<CourseBean>? = null,
    var theme: List<HomeThemeListBean.Theme>? = null,
    var teacher: HomeTeacherBean? = null,
    var course: HomeCourseBean.Data? = null
) : MultiItemEntity
