/*
 * Declares the Retrofit endpoints behind the user's personal area: points, course categories,
 * study notes, collection counts, the wrong-question book, answers, and collected courses,
 * questions and exams. Each method POSTs a URL-encoded form and returns a Deferred of CommonData,
 * so the Retrofit instance needs a call adapter that yields Deferred, and the caller awaits it in
 * a coroutine. Kotlin default arguments fill token and account from AppSession.UserSession at call
 * time, while showCountAsync and getTestCenterErrQuestionListAsync take both explicitly. Paged
 * lists send page as an Int and send limit as the string "20" unless the caller overrides it.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ErrorQuestionBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.LearningNotesBean
import com.valdevik.jsxt.bean.MyIntegralBean
import com.valdevik.jsxt.bean.NumsBean
import com.valdevik.jsxt.bean.QuestionDetailBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MineApi {
    /** 我的积分   integral/selectAllIntegral.action
     * */
    @POST("integral/selectAllIntegral.action")
    @FormUrlEncoded
    fun getIntegralAsync(
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<MyIntegralBean>>


    /**  getCourseType  获取我的课程分类信息
     * */
    @POST("/api/VideoDetail/getCourseType.action")
    @FormUrlEncoded
    fun getCourseTypeAsync(
        @Field("course_type") course_type: Int,
        @Field("grand_type_code") grand_type_code: String = "k",
        @Field("is_last") is_last: Int = 0
    ):
            Deferred<CommonData<List<ZtjsBean.Data>>>

    /** ----------------------------学习笔记----------------------------------
     *
     *
     * notes/showNotes.action     笔记列表
     *
     * notes/deleteNotes.action  删除笔记
     *
     * notes/addNotes.action     添加笔记
     *
     * notes/updeteNotes.action  修改笔记
     */
    //显示笔记列表
    @POST("notes/showNotes.action")
    @FormUrlEncoded
    fun learningNotesAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ):
            Deferred<CommonData<List<LearningNotesBean.Data>>>

    //删除笔记
    @POST("notes/deleteNotes.action")
    @FormUrlEncoded
    fun deleteNotesAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("notesid") notesId: String
    ):
            Deferred<CommonData<String>>

    // 添加笔记
    @POST("notes/addNotes.action")
    @FormUrlEncoded
    fun addNotesAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("title") title: String, @Field("body") body: String
    ):
            Deferred<CommonData<String>>

    // 编辑笔记
    @POST("notes/updeteNotes.action")
    @FormUrlEncoded
    fun updeteNotesAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("notesid") notesId: String,
        @Field("title") title: String,
        @Field("body") body: String
    ):
            Deferred<CommonData<String>>

    /** 我的收藏数量  看视频 做题 看课件等等
     * */
    @POST("count/showCount.action")
    @FormUrlEncoded
    fun showCountAsync(
        @Field("token") token: String,
        @Field("account") account: String
    ):
            Deferred<CommonData<NumsBean>>

    //错题本试题 -普通
    @POST("api/web/getErrQuestionList")
    @FormUrlEncoded
    fun getErrQuestionListAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("limit") limit: String = "20",
        @Field("type_code") type_code: String, @Field("page") page: Int
    ):
            Deferred<CommonData<List<ErrorQuestionBean.Data>>>

    // 错题本试题 - 考试中心
    @POST("app/getErrorQuestion")
    @FormUrlEncoded
    fun getTestCenterErrQuestionListAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("infoNum") limit: String,
        @Field("examTypeCode") examTypeCode: String,
        @Field("pageSize") page: Int
    ):
            Deferred<CommonData<List<ErrorQuestionBean.Data>>>

    /**
     *  从错题本试题查看答案  app/getAnswer
     *
     * 考试中心  app/getAnswer
     */
    @POST("app/getAnswer")
    @FormUrlEncoded
    fun getAnswerAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("question_code") questionCode: String,
        @Field("exam_id") examId: String,
        @Field("user_answer") userAnswer: String = ""
    ):
            Deferred<CommonData<QuestionDetailBean>>

    /**  删除错题本试题
     * */
    @POST("app/delErrQuestion")
    @FormUrlEncoded
    fun delErrQuestionAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("question_code") questionCode: String
    ):
            Deferred<CommonData<String>>

    /** 删除试题收藏
     *  api/questioncollect/deleteQCollect.action
     * */
    @POST("api/questioncollect/deleteQCollect.action")
    @FormUrlEncoded
    fun deleteQCollectAsync(
        @Field("question_code") questionCode: String
    ):
            Deferred<CommonData<String>>

    /**
     * 收藏试题   questioncollect/addQCollect.action
     */
    @POST("questioncollect/addQCollect.action")
    @FormUrlEncoded
    fun addQCollectAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("examid") examId: String,
        @Field("questioncode") questioncode: String
    ): Deferred<CommonData<String>>

    /** 我收藏的课程列表   showCCollect.action
     *
     */
    @POST("coursecollect/showCCollect.action")
    @FormUrlEncoded
    fun showCourseCollectAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ):
            Deferred<CommonData<List<CourseListBean.Data>>>

    /** 我收藏的试题列表
     *  questioncollect/showQCollect
     */
    @POST("api/questioncollect/showQCollect.action")
    @FormUrlEncoded
    fun showQCollectAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ):
            Deferred<CommonData<List<QuestionDetailBean.Data>>>


    /** 收藏的考试列表   examcollect/showECollect.action
     *       examStyle：1：练习；2：模拟
     */
    @POST("api/examcollect/showECollect.action")
    @FormUrlEncoded
    fun showECollectAsync(
        @Field("limit") limit: String = "20",
        @Field("ExamStyle") examStyle: Int,
        @Field("page") page: Int
    ):
            Deferred<CommonData<List<ExamListBean>>>
}
