package com.valdevik.jsxt.core

import android.content.Context

/**
 * Network set-up made at start: the backend's base URL (no trailing slash) and the app context.
 */
object Initial {
    /**
     * Read when RetrofitClient is first built; reading either before init throws.
     */
    lateinit var BASE_URL: String
    lateinit var mContext: Context

    fun init(context: Context, baseUrl: String) {
        mContext = context
        BASE_URL = baseUrl
    }
}
