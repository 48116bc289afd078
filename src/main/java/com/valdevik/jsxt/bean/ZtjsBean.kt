package com.valdevik.jsxt.bean

class ZtjsBean {
    /**
     * A category; width, height and is_sel are set by the screens that lay it out and select it.
     */
    data class Data(
        val c_name: String,
        val e_name: String,
        val order_num: String,
        val type_code: String,
        val type_name: String
    ) {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore them.
         */
        var width: Int = 0
        var height: Int = 0
        var is_sel: Boolean = false
    }
}
