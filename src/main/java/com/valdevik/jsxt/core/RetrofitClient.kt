package com.valdevik.jsxt.core

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.core.network.ConvertDataInterceptor
import com.valdevik.jsxt.core.network.EmptyDataFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit of the app, made after Initial.init: replies are reshaped by ConvertDataInterceptor, and every
 * request carries the signed-in user's token in a "token" header, since many calls send no token field.
 */
class RetrofitClient private constructor() {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(Initial.BASE_URL + "/")
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", AppSession.UserSession.token).build())
                }
                .addInterceptor(ConvertDataInterceptor())
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapterFactory(EmptyDataFactory).create()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        // Built on first use, so BASE_URL is fixed for good by the first getInstance call.
        private var instance: RetrofitClient? = null

        // Synchronized so two threads cannot each build a client.
        @Synchronized
        fun getInstance(): RetrofitClient = instance ?: RetrofitClient().also { instance = it }
    }
}
