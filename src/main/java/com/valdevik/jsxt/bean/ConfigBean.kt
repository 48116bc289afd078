/*
 * Groups read-only configuration: on/off values, banner and topic lists, and date-range lists. The
 * outer class is a plain class, but the nested banner and date-pair types are data classes, so
 * those two compare by value.
 */
package com.valdevik.jsxt.bean

class ConfigBean(
    val isopencon:String,
    val isopenregist:Int,
    val isopendangxiao:Int,
        val ban_url: String,
        val banner_list: List<Banner>,
        val course_type_date: String,
        val course_type_date_list: List<CourseTypeDate>,
        val date: List<String>,
        val show: List<String>,
        val data: List<BannerBean>,
        val home_topic: List<BannerBean>,
        val product_type: String,
        val project_date: String,
        val project_date_list: List<ProjectDate>,
        val t_id: Int
) {
    /**
     * Every banner field, including is_skip and type, is held as a String.
     */
    data class Banner(
            val banner_content_url: String,
            val banner_title: String,
            val banner_url: String,
            val is_skip:String,
            val line_url: String,
        val type: String
    )

    /**
     * The dates stay raw strings, and nothing here parses or orders them.
     */
    data class CourseTypeDate(
            val end_date: String,
            val start_date: String
    )

    data class ProjectDate(
            val end_date: String,
            val start_date: String
    )
}
