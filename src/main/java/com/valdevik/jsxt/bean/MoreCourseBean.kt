/*
 * Wraps a course list; as a plain class, equality is by reference.
 */
package com.valdevik.jsxt.bean

class MoreCourseBean(val list: List<CourseListBean.Data>)
