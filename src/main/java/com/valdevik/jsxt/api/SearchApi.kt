package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.SearchTopBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit search service. videoSearchAsync and examSearchAsync post to the same path and differ
 * only in the fields sent and in the type the body is parsed into; the exam variant adds token and
 * account.
 */
interface SearchApi {
    /**
     * No token or account is sent here, so this request goes out without the user's session
     * fields.
     */
    @POST("api/searchs/standard.action")
    @FormUrlEncoded
    fun videoSearchAsync(
        @Field("data") data: String

    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * api/searchs/standard.action  综合搜索
     */
    @POST("api/searchs/standard.action")
    @FormUrlEncoded
    fun examSearchAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("data") data: String
    ): Deferred<CommonData<List<ExamListBean>>>

    /** 模糊搜索
     *  */
    @POST("module/search.action")
    @FormUrlEncoded
    fun searchVideoAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String = "video",
        @Field("type_code") type_code: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<SearchTopBean>>

    /**
     * api/module/search.action
     *
    1.传 type=video type_code=all 搜索 普通课程（含会议讲座，不含培训）

    2. 传 type=video type_code=ptkecheng 搜索 普通课程

    3. 传 type=video type_code=huiyijiangzuo 搜索 会议讲座

    4. 传 type=video type_code=peixun 搜索 组织培训

    5. 传 type=test type_code=all  搜索 模拟练习 竞赛资格 三基训练 

    6.传 type=test type_code=monilianxi 搜索 模拟练习

    7. 传 type=test type_code=zhunruzige

    8.传 type=test type_code=sanjixunlian 搜索 三基训练
     * */
    @POST("api/module/search.action")
    @FormUrlEncoded
    fun searchExamAsync(
        @Field("keyword") keyword: String,
        @Field("type") type: String,
        @Field("type_code") type_code: String,
        @Field("page") page: Int,
        @Field("limit") limit: String
    ): Deferred<CommonData<List<ExamListBean>>>

}
