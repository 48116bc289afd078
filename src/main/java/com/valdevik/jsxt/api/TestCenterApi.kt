/*
 * Declares the Retrofit endpoints for exams and study data: recent and per-type exam lists,
 * wrong-answer papers and questions, random and custom paper assembly, subject question counts,
 * the course-type dictionary, calendar data and topic lecture lists. Each method only describes
 * one HTTP POST. A Retrofit instance with a call adapter able to produce Deferred turns it into a
 * call. Callers await the result in a coroutine and read the payload out of CommonData. Most calls
 * are form-encoded. Those that take token and account default them from AppSession.UserSession
 * when the caller leaves them out.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.CalendarBean
import com.valdevik.jsxt.bean.CreatExamBean
import com.valdevik.jsxt.bean.ErrorExamBean
import com.valdevik.jsxt.bean.ErrorQuestionBean
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.ExamTypeBean
import com.valdevik.jsxt.bean.SubjectsBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every method returns Deferred<CommonData<T>>, where T is the bean or list for that endpoint.
 * getRandomExamAsync and getExerciseExamAsync get their payload as a plain String. Form field
 * names differ between endpoints (type_code, typeCode, ExamTypeCode, examTypeCode) and must match
 * the server exactly. getRandomExamTypeAsync and getCNameByCodeAsync post the same path with the
 * same fields but decode the reply into different bean types. hotExamAsync sends no form fields at
 * all. getCourseTypeAsync is the only path here with a leading slash, so Retrofit resolves it from
 * the host root of the base URL instead of appending it to the base path.
 */
interface TestCenterApi {

    //模拟考试列表
    @POST("api/exam/getLatestExamList")
    fun hotExamAsync(): Deferred<CommonData<List<ExamListBean>>>

    /**
     * Fetches one page of wrong-answer papers for an exam type. Kotlin default arguments are
     * evaluated on every call, so token and account come from AppSession.UserSession at the moment
     * of the call, not when the interface is created. limit defaults to "20". typeCode and page
     * come after defaulted parameters, so callers usually pass them by name, for example
     * getErrPapersAsync(typeCode = code, page = 2). That call sends limit=20 and page=2 along with
     * the session's token and account. page is an Int that Retrofit writes into the form as its
     * string value.
     */
    @FormUrlEncoded
    @POST("app/getErrPapers")
    fun getErrPapersAsync(@Field("token") token: String = AppSession.UserSession.token,
                          @Field("account") account: String = AppSession.UserSession.account,
                          @Field("limit")limit:String="20",
                          @Field("type_code")typeCode:String,
                          @Field("page")page:Int):
            Deferred<CommonData<List<ErrorExamBean.Data>>>

    /**
     * 随机题组卷获取试卷
     */
    @FormUrlEncoded
    @POST("random/getRandomExam.action")
    fun getRandomExamAsync(@Field("data") data: String):Deferred<CommonData<String>>

    /**
     *随机题组卷获取试卷
     */
    @FormUrlEncoded
    @POST("app/randomExams")
    fun randomExamAsync(@Field("exam_type") examType: String,
                        @Field("question_type") questiontype: String):Deferred<CommonData<ExamBean>>

    /**
     *随机题组卷获取题库
     */
    @FormUrlEncoded
    @POST("exercise/getCNameByCode.action")
    fun getRandomExamTypeAsync(@Field("token") token: String = AppSession.UserSession.token,
                           @Field("account") account: String = AppSession.UserSession.account,
                           @Field("ExamTypeCode") typeCode: String):
            Deferred<CommonData<List<ErrorExamBean.Data>>>

    //随机题组卷试卷列表
    @FormUrlEncoded
    @POST("random/showExam.action")
    fun showRandomExamAsync(@Field("token") token: String = AppSession.UserSession.token,
                            @Field("account") account: String = AppSession.UserSession.account,
                            @Field("limit")limit:String="20",
                            @Field("page")page:Int):
            Deferred<CommonData<List<CreatExamBean.Data>>>


    //错题数量
    @FormUrlEncoded
    @POST("app/getErrQuestionNum")
    fun getErrQuestionNumAsync(@Field("token") token: String = AppSession.UserSession.token,
                               @Field("account") account: String = AppSession.UserSession.account,
                               @Field("type_code") typeCode:String
                               ):Deferred<CommonData<List<ErrorExamBean.Data>>>

    //错题列表
    @FormUrlEncoded
    @POST("app/getErrorQuestion")
    fun getErrQuestionListAsync(@Field("token") token: String,
                                @Field("account") account: String,
                                @Field("limit")limit:String,
                                @Field("examTypeCode")examTypeCode:String,
                                @Field("page")page:Int
    ):Deferred<CommonData<List<ErrorQuestionBean.Data>>>


    //自定义试卷试卷列表
    @FormUrlEncoded
    @POST("exercise/showExam.action")
    fun showExamAsync(@Field("token") token: String = AppSession.UserSession.token,
                      @Field("account") account: String = AppSession.UserSession.account,
                      @Field("limit")limit:String="20",
                      @Field("page")page:Int
        ):Deferred<CommonData<List<CreatExamBean.Data>>>

    //自定义试卷首页获取试卷
    @FormUrlEncoded
    @POST("api/exam/getExamListByTypeCode")
    fun getExamListByTypeCodeAsync(@Field("limit") limit: String="20",
                                   @Field("exam_style")exam_style:String="4",
                                   @Field("exam_type_code") exam_type_code: String,
                                   @Field("page")page:Int):
            Deferred<CommonData<List<ExamListBean>>>




    //自定义试卷获取科目题数
    @FormUrlEncoded
    @POST("app/getByGrandTypeCode")
    fun getByGrandTypeCodeAsync(@Field("token") token: String = AppSession.UserSession.token,
                           @Field("account") account: String = AppSession.UserSession.account,
                           @Field("typeCode") typeCode: String):
            Deferred<CommonData<List<SubjectsBean.Data>>>



    //自定义试卷科目题数以及更新试卷
    @FormUrlEncoded
    @POST("exercise/getExerciseExam.action")
    fun getExerciseExamAsync(@Field("token") token: String = AppSession.UserSession.token,
                             @Field("account") account: String = AppSession.UserSession.account,
                             @Field("ExamTypeCode") typeCode: String,
                             @Field("SubjectTypeEname") SubjectTypeEname: String,
                             @Field("ExamName") examName: String,
                             @Field("Num") Num: String,
                             @Field("TimeLimit") TimeLimit: String):
            Deferred<CommonData<String>>


    //课表字典表
    @FormUrlEncoded
    @POST("exercise/getCNameByCode.action")
    fun getCNameByCodeAsync(@Field("token") token: String = AppSession.UserSession.token,
                            @Field("account") account: String = AppSession.UserSession.account,
                            @Field("ExamTypeCode") typeCode: String):
            Deferred<CommonData<List<ExamTypeBean.CNameAndeName>>>


    //日历数据
    @FormUrlEncoded
    @POST("app/getCalendar")
    fun getCalendarAsync(@Field("token") token: String = AppSession.UserSession.token,
                            @Field("account") account: String = AppSession.UserSession.account,
                            @Field("typeCode") typeCode: String = AppSession.UserSession.typeCode):
            Deferred<CommonData<List<CalendarBean.Calendar>>>

    /**
    *专题讲堂数据
     */
    @FormUrlEncoded
    @POST("/api/VideoDetail/getCourseType.action")
    fun getCourseTypeAsync(@Field("course_type") course_type: Int,
                           @Field("is_last") is_last: Int = 1):
            Deferred<CommonData<List<ZtjsBean.Data>>>


}
