/*
 * Holds a list of history entries plus a separate entry for today, each with day, month, image and
 * link fields.
 */
package com.valdevik.jsxt.bean

data class HistoryDayBean(
    val list: List<Data>,
    val today: Today
) {
    data class Data(
        val red_day: String,
        val red_image: String,
        val red_month: String,
        val redhistory_name: String,
        val redpdf_url: String,
        val redplay_url: String,
        val rid: Int
    )

    /**
     * Same fields as Data but a distinct type, so a Data value cannot be passed where Today is
     * expected.
     */
    data class Today(
        val red_day: String,
        val red_image: String,
        val red_month: String,
        val redhistory_name: String,
        val redpdf_url: String,
        val redplay_url: String,
        val rid: Int
    )
}
