/*
 * Declares the Retrofit endpoints for exam work. These cover collecting and uncollecting single
 * questions and whole papers, fetching exams and a paper's questions, submitting answers and
 * reporting a question error. Each method sends a form-encoded POST and returns a Deferred, which
 * the caller awaits to get a CommonData wrapper around the parsed body. Session-bound calls read
 * token and account as defaults from AppSession.UserSession, so callers pass only the exam or
 * question codes.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.CommitExamBean
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Kotlin evaluates each default argument on every call, so a request built after the session
 * changes carries the current token and account. Paths with a leading slash resolve from the host
 * root, while the others are appended to the base URL's path; the two forms reach the same place
 * only when the base URL has no path. errorReportAsync sends tn_code as "3" and suggestions as an
 * empty string unless the caller overrides them.
 */
interface ExamApi {

    //题目收藏
    @FormUrlEncoded
    @POST("/api/questioncollect/addQCollect.action")
    fun addQCollectAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("exam_id") examId: String,
        @Field("question_code") questioncode: String
    ): Deferred<CommonData<String>>

    //题目取消收藏
    @FormUrlEncoded
    @POST("/api/questioncollect/deleteQCollect.action")
    fun delQCollectAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("exam_id") examId: String,
        @Field("question_code") questioncode: String
    ): Deferred<CommonData<String>>


    //试卷收藏
    @FormUrlEncoded
    @POST("/api/exam/getExamCourseCollect.action")
    fun addCollectAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("exam_id") examId: String
    ): Deferred<CommonData<String>>

    //试卷取消收藏
    @FormUrlEncoded
    @POST("/api/exam/getExamCourseCollect.action")
    fun deleteCollectAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("exam_id") examId: String
    ): Deferred<CommonData<String>>

    //获取考试二
    @FormUrlEncoded
    @POST("api/exam/getSuiExamList.action")
    fun exam2Async(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("exam_id") examId: String
    ): Deferred<CommonData<ExamBean>>

    //获取考试三
    @FormUrlEncoded
    @POST("api/exam/getExamList.action")
    fun examAsync(@Field("exam_id") examId: String): Deferred<CommonData<ExamBean>>

    //交卷
    @FormUrlEncoded
    @POST("/api/exam/TiJiaoTest")
    fun commitAsync(@Field("data") data: String): Deferred<CommonData<CommitExamBean>>

    //根据ID获取试卷试题
    @FormUrlEncoded
    @POST("api/exam/getExamDetailsById.action")
    fun getExamDetailsAsync(@Field("exam_id") examId: String): Deferred<CommonData<ExamListBean>>

    /**
     * 纠错
     */
    @FormUrlEncoded
    @POST("errorReport/insertQuestionError.action")
    fun errorReportAsync(@Field("err_type")errtype:String,@Field("err_content")errcontent:String,@Field("question_code")questioncode:String,@Field("tn_code")tncode:String="3",@Field("suggestions")suggestions:String=""):Deferred<CommonData<String>>


}
