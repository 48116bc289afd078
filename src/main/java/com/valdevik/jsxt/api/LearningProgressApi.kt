/*
 * Declares two Retrofit endpoints that POST URL-encoded forms for study progress, each returning a
 * Deferred wrapped in CommonData. The default token and account arguments are read from
 * AppSession.UserSession each time a method is called, so the session must already hold the user's
 * values.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.LearningProBean
import com.valdevik.jsxt.bean.LearningProgressBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LearningProgressApi {

    /**
     * module/study_detail.action     学习详情
     */
    @POST("module/study_detail.action")
    @FormUrlEncoded
    fun learningProgressAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("limit") limit: String = "20",
        @Field("type") type: String, @Field("page") page: Int
    ): Deferred<CommonData<LearningProgressBean>>


    /**
     * Sends only the account field and no token, unlike learningProgressAsync.
     */
    @POST("module/study_way.action")
    @FormUrlEncoded
    fun studyWayAsync(
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<LearningProBean>>
}
