/*
 * Base OkHttp interceptor that reads each response body as text and passes it to the subclass's
 * abstract intercept, together with the request URL and content type. The Response the subclass
 * returns replaces the original. The body is read from a clone of the source buffer so the
 * original stream stays readable, and gzip-encoded bodies are decompressed first.
 */
package com.valdevik.jsxt.core.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import java.nio.charset.StandardCharsets

abstract class ResponseBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()
        val response = chain.proceed(chain.request())
        val responseBody = response.body()
        if (responseBody != null) {
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            // Pulls the entire body into the source buffer, so the clones below see every byte.
            source.request(java.lang.Long.MAX_VALUE)
            var buffer = source.buffer()
            if ("gzip".equals(response.headers()["Content-Encoding"], ignoreCase = true)) {
                GzipSource(buffer.clone()).use {
                    buffer = Buffer().apply { writeAll(it) }
                }
            }
            val contentType = responseBody.contentType() ?: MediaType.parse("application/x-www-form-urlencoded")!!
            val charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // A zero length skips the subclass, while an unknown length (-1) is still read and
            // passed on.
            if (contentLength != 0L) {
                val body = buffer.clone().readString(charset)
                return intercept(response, url, body, contentType)
            }
        }
        return response
    }

    abstract fun intercept(response: Response, url: String, body: String, contentType: MediaType): Response
}
