/*
 * Carries one banner's display and navigation fields as plain strings, with the is_skip and
 * skip_type flags left unparsed.
 */
package com.valdevik.jsxt.bean

class BannerBean(

        val banner_content_url: String,

        val banner_title: String,

        val banner_url: String,

        val is_skip: String,

        val skip_type: String,

        val line_url: String, //跳线路

        val link_url: String, //链接地址

        val topic_name: String, //分类名称

        val type: String
) {

}
