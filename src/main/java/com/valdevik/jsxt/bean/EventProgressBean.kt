package com.valdevik.jsxt.bean

/**
 * Posted on the bus when the learning progress tab is refreshed, so its record pages reload.
 */
data class EventProgressBean(val msg: String)
