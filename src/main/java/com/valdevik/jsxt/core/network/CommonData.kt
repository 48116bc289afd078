package com.valdevik.jsxt.core.network

import com.valdevik.jsxt.core.exception.RequestException

class CommonData<T>(
    val code: Int,
    val msg: String,
    var data: T?
) {
    fun parse(callback: ((T) -> Unit)) {
        if (code != 1) {
            throw RequestException(code, msg)
        }
        // A null data still invokes the callback, with an empty string cast to T in place of a
        // value.
        data?.apply(callback) ?: callback("" as T)
    }
}
