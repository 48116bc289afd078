/*
 * Wraps a list of course entries so they pass around as one object.
 */
package com.valdevik.jsxt.bean

class SearchTopBean(val list: List<CourseListBean.Data>)
