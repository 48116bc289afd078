package com.valdevik.jsxt.bean

/**
 * The home page aggregate; no field of it is read.
 */
class HomeListBean
