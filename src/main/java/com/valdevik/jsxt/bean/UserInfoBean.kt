/*
 * Flat immutable record of one user's profile, account state and login details, with every field
 * held as a String except manager_id.
 */
package com.valdevik.jsxt.bean

/**
 * Flags such as is_teacher and locked, and dates such as reg_date, are plain Strings that callers
 * must parse themselves.
 */
data class UserInfoBean(
        val account: String,
        val college_name: String,
        val creden_tialsSalt: String,
        val depart_ment: String,
        val email: String,
        val is_teacher: String,
        val last_loginip: String,
        val last_logintime: String,
        val locked: String,
        val major: String,
        val manager_id: Int,
        val pass_word: String,
        val phone: String,
        val province: String,
        val reg_date: String,
        val role: String,
        val sex: String,
        val start_year: String,
        val token: String,
        val user_name: String
)
