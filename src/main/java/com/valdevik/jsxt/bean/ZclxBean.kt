package com.valdevik.jsxt.bean

//专场类型bean
data class ZclxBean(val list: MutableList<CourseTypeBean>)
