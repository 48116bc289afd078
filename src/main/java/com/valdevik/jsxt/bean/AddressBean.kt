/*
 * Holds a province name paired with its p_id, both as strings.
 */
package com.valdevik.jsxt.bean

class AddressBean(
    val province:String,
    val p_id:String
)
