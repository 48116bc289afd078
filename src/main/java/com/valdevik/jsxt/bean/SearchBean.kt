/*
 * One row of a search list, carrying an optional exam or course entry; itemType tells a multi-type
 * adapter which row kind it is.
 */
package com.valdevik.jsxt.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchBean(override val itemType: Int,
 var searchExamBean: ExamListBean? = null,var courseListBean: CourseListBean.Data? = null):MultiItemEntity
