/*
 * Groups a code, message and token string with a nested user record.
 */
package com.valdevik.jsxt.bean

data class UserBean(
        val code: String,
        val user:Data,
        val jwttoken:String,
        val msg: String
){
     data class Data(
           val account: String,
           val collegename: String,
           val phone: String,
           val username: String
    )
}
