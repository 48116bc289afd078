/*
 * Same list shape as MoreCourseBean, but as a data class it compares by its list contents.
 */
package com.valdevik.jsxt.bean

data class MorePartsHistoryBean(val list: List<CourseListBean.Data>)
