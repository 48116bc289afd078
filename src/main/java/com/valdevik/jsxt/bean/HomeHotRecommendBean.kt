package com.valdevik.jsxt.bean

/**
 * Fields are read-only and courseTypeName is typed Any, so callers must check its runtime type
 * before using it as text.
 */
class HomeHotRecommendBean(
    val clickCount: Int,  //浏览人数
    val courseId: String,  //课程id
    val courseImage: String,  //课程图片
    val courseIntro: String,  //课程介绍
    val courseName: String,  //课程名字
    val updateTime: String,  //最近更新时间
    val courseSpeak: String,  //课程老师
    val courseType: String,
    val courseTypeName: Any,
    val courseYearth: String,  //课程开课日期
    val free: Boolean
)
