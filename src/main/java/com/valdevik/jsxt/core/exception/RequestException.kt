package com.valdevik.jsxt.core.exception

/**
 * A reply whose code is not 1, or a request that failed on the way: code and message as the callbacks show them.
 */
class RequestException(val code: Int, msg: String) : Exception(msg)
