/*
 * Study plan record with title, body and dates; only setting_date is var, so it alone can change
 * after creation.
 */
package com.valdevik.jsxt.bean

import java.io.Serializable

data class StudyPlanBean(
    val account: String,
    val body: String,
    val create_date: String,
    val plan_id: Int,
    val product_type: String,
    var setting_date: String,
    val title: String
): Serializable
