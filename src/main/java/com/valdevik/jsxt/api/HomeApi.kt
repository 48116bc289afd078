/*
 * Declares the Retrofit endpoints behind the home screen and its browsing pages, covering index,
 * topic, course, lecturer and banner data, course and exam lists, province-based listings, error
 * and collection lists, daily practice, study plans and resource statistics. Every method issues a
 * POST and returns a Deferred whose awaited value is a CommonData wrapper around the bean type in
 * its signature. Methods marked @FormUrlEncoded send their @Field parameters as a form body, and
 * the unmarked ones take no parameters. Most paging calls take a page number with a limit
 * defaulting to "20", and session-bound calls default token and account from
 * AppSession.UserSession.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.bean.AddressBean
import com.valdevik.jsxt.bean.ConfigBean
import com.valdevik.jsxt.bean.CourseBean
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.ExamSubjectListBean
import com.valdevik.jsxt.bean.HomeClassicBean
import com.valdevik.jsxt.bean.HomeCourseBean
import com.valdevik.jsxt.bean.HomeListBean
import com.valdevik.jsxt.bean.HomeNewBean
import com.valdevik.jsxt.bean.HomeTeacherBean
import com.valdevik.jsxt.bean.HomeThemeListBean
import com.valdevik.jsxt.bean.MoreCourseBean
import com.valdevik.jsxt.bean.MorePartsHistoryBean
import com.valdevik.jsxt.bean.PartsHistoryBean
import com.valdevik.jsxt.bean.RedPavilionBean
import com.valdevik.jsxt.bean.ResultsAnalysisBean
import com.valdevik.jsxt.bean.StudyPlanBean
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.bean.ThemeBean
import com.valdevik.jsxt.bean.ZclxBean
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Default arguments are evaluated at each call, so the session defaults reflect the user logged in
 * at that moment. Leading-slash paths resolve from the host root, and the others resolve against
 * the base URL's path.
 */
interface HomeApi {

    /**
     * 获取首页数据
     */
    @POST("web/getIndexAll.action")
    fun getIndexAllAsync(): Deferred<CommonData<HomeListBean>>

    /**
     * Unlike the index call, the parsed body here is a bare list of CourseBean rather than a
     * wrapping bean.
     */
    @POST("module/hotcourse.action")
    fun getHotCourseAsync(): Deferred<CommonData<List<CourseBean>>>

    /**
     * 获取首页主题
     */
    @FormUrlEncoded
    @POST("module/topics.action")
    fun getHomeThemeDataAsync(@Field("num") num: Int): Deferred<CommonData<List<HomeThemeListBean.Theme>>>

    /**
     * 获取专题视频列表
     */
    @FormUrlEncoded
    @POST("/module/topic.action")
    fun getVideoListByZAsync(
        @Field("type") type: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<ThemeBean>>

    /**
     * 获取重点课程主题
     */
    @POST("api/keyTopids/getKeyLists.action")
    fun getKeyListsAsync(): Deferred<CommonData<List<ThemeBean>>>

    /**
     * 获取首页新课程
     */
    @POST("module/new_course.action")
    fun homeNewCourseAsync(): Deferred<CommonData<HomeNewBean>>

    /**
     * 获取首页最新课程
     */
    @POST("module/course.action")
    fun homeCourseAsync(): Deferred<CommonData<HomeCourseBean>>

    /**
     * 获取首页最新教师
     */
    @POST("module/lecturer.action")
    fun homeTeacherAsync(): Deferred<CommonData<HomeTeacherBean>>

    /**
     * All filters travel packed into the single data string, so the caller must build that string
     * in the shape the server reads. No paging fields are sent separately.
     */
    @FormUrlEncoded
    @POST("web/getMoreCourse")
    fun moreCourseAsync(@Field("data") data: String): Deferred<CommonData<CourseListBean>>

    /**
     * Page defaults to 1, so a caller that omits it gets the first page. Both subject levels and
     * public_time have no default and must be supplied on every call.
     */
    @FormUrlEncoded
    @POST("module/resourceList.action")
    fun moreClassciCoursesAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("page") page: Int = 1,
        @Field("first_subject") first_subject: String,
        @Field("second_subject") second_subject: String,
        @Field("public_time") public_time: String,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<MoreCourseBean>>

    /**
     * Like moreCourseAsync, the lecturer query is packed into the single data field, but the
     * result is decoded as a bare list of TeacherBean.
     */
    @FormUrlEncoded
    @POST("/api/LecturerRc/getLecturer")
    fun moreTeachersAsync(@Field("data") data: String): Deferred<CommonData<List<TeacherBean>>>

    /**
     * 获取视频课程分类
     */
    @FormUrlEncoded
    @POST("api/VideoDetail/getCourseType.action")
    fun subjectAsync(
        @Field("tcourse_type") tcourse_type: Int =
            1
    ): Deferred<CommonData<List<ZtjsBean.Data>>>

    /**
     * 获取教师课程
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/getMainCourse")
    fun getMainCourseAsync(@Field("page") page: Int, @Field("limit") num: String = "20", @Field("lecturer_code") lecturer_code: String): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * Takes no fields and is decoded into ConfigBean, the same type used by getCourseTimeAsync and
     * getIsOpenListAsync, so one bean type serves three configuration endpoints.
     */
    @POST("/api/getBannerurl.action")
    fun getBannerAsync(): Deferred<CommonData<ConfigBean>>

    /**
     * A parameterless call decoded into ConfigBean. The path has no leading slash, so it is
     * resolved against the base URL's path.
     */
    @POST("api/staticResource/course_time.action")
    fun getCourseTimeAsync(): Deferred<CommonData<ConfigBean>>

    /**
     * Unlike the other calls here that send token and account, this one gives them no defaults.
     * They must be passed explicitly along with collegeName, so the caller decides which
     * credentials are sent.
     */
    @FormUrlEncoded
    @POST("app/getCourseType")
    fun classficationAsync(
        @Field("token") token: String,
        @Field("account") account: String,
        @Field("collegeName") collegeName: String
    ): Deferred<CommonData<List<HomeClassicBean>>>

    /**
     * The parameter page is sent under the key pageSize and num under infoNum. A call with page =
     * 2 therefore posts pageSize=2 and infoNum=20 alongside the session token and account.
     */
    @FormUrlEncoded
    @POST("app/getGadeCount")
    fun resultsAnalysisAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("pageSize") page: Int,
        @Field("infoNum") num: String = "20"
    ): Deferred<CommonData<List<ResultsAnalysisBean>>>

    /**
     * The single field goes out as grandtype_code although the parameter is named course_type, and
     * the result is one ZclxBean rather than a list.
     */
    @FormUrlEncoded
    @POST("api/web/getCouresTypeAll")
    fun getCourseTypeAsync(
        @Field("grandtype_code") course_type: String
    ): Deferred<CommonData<ZclxBean>>

    /**
     * Paging uses pageNumber and pageSize, and examstyle defaults to "6", so callers that leave it
     * out request that style. For page = 1 the body carries token, account, pageNumber=1,
     * examstyle=6 and pageSize=20, plus ExamTypeEname and TypeCode, which have no default.
     */
    @FormUrlEncoded
    @POST("exam/getExamList")
    fun getExamListAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account,
        @Field("pageNumber") page: Int,
        @Field("examstyle") examstyle: String = "6",
        @Field("pageSize") num: String = "20",
        @Field("ExamTypeEname") examTypeEname: String,
        @Field("TypeCode") typeCode: String
    ): Deferred<CommonData<ExamSubjectListBean>>

    /**
     * Posts to api/web/moreCourses with the filter packed into data and decodes a list of
     * ExamListBean.
     */
    @FormUrlEncoded
    @POST("api/web/moreCourses")
    fun getExamListByTypeCodeAsync(@Field("data") data: String): Deferred<CommonData<List<ExamListBean>>>

    /**
     * Uses the same data-string pattern and result type as getExamListByTypeCodeAsync, but posts
     * to the subject-code endpoint under exam/.
     */
    @FormUrlEncoded
    @POST("exam/getExamListBySubjectCode.action")
    fun getExamListBySubAsync(@Field("data") data: String): Deferred<CommonData<List<ExamListBean>>>

    /**
     * A parameterless call whose result is declared as ArrayList, so callers can modify the
     * returned list in place without copying it.
     */
    @POST("redpavilion/getProvinceList.action")
    fun getProvinceListAsync(): Deferred<CommonData<ArrayList<AddressBean>>>

    /**
     * limit is declared before page and p_id, so positional callers must pass it first; others
     * should use named arguments. page and p_id have no default, and limit defaults to the string
     * "20".
     */
    @FormUrlEncoded
    @POST("redpavilion/getRedPavilionByProvince.action")
    fun getRedPavilionAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
        @Field("p_id") p_id: String
    ): Deferred<CommonData<List<RedPavilionBean>>>


    /**
     * Sends num as an Int field and returns a single PartsHistoryBean, unlike the paged
     * getDsCourseByTypeAsync that follows.
     */
    @FormUrlEncoded
    @POST("partyHistory/getLearnEducation.action")
    fun getDsCourseAsync(@Field("num") num: Int): Deferred<CommonData<PartsHistoryBean>>

    /**
     * Sends the session token but no account, and it is the only call here with that combination.
     * The chosen type travels as first_subject; page must be given, and limit defaults to "20".
     */
    @FormUrlEncoded
    @POST("partyHistory/partyHistory.action")
    fun getDsCourseByTypeAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("first_subject") typecode: String,
        @Field("page") page: Int,
        @Field("limit") limit: String = "20"
    ): Deferred<CommonData<MorePartsHistoryBean>>

    /**
     * A parameterless call decoded into ConfigBean like getBannerAsync. Its user/ path is resolved
     * against the base URL's path.
     */
    @POST("user/getIsOpenList.action")
    fun getIsOpenListAsync(): Deferred<CommonData<ConfigBean>>

    /**
     * 获取错题集 or 收藏夹
     */
    @FormUrlEncoded
    @POST("api/examcollect/getNotAnswerExamList.action")
    fun getNotAnswerExamListAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int,
        @Field("type") isnote: String
    ): Deferred<CommonData<List<ExamListBean>>>

    /**
     * 每日一练历史
     */
    @FormUrlEncoded
    @POST("api/practice/getDailyPracticeList.action")
    fun getDailyPracticeListAsync(
        @Field("limit") limit: String = "20",
        @Field("page") page: Int
    ): Deferred<CommonData<List<ExamListBean>>>

    /**
     * 每日一练
     */
    @FormUrlEncoded
    @POST("api/practice/getDailyPracticeNew.action")
    fun getDailyPracticeNewAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<ExamListBean>>

    /**
     *  增加学习计划
     */
    @FormUrlEncoded
    @POST("/api/plan/addPlan.action")
    fun planAdd(
        @Field("setting_date") settingDate: String,
        @Field("title") title: String,
        @Field("body") body: String,
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<String>>

    /**
     *  修改学习计划
     */
    @FormUrlEncoded
    @POST("/api/plan/updatePlan.action")
    fun planApply(
        @Field("plan_id") planid: Int,
        @Field("title") title: String,
        @Field("body") body: String,
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<String>>

    /**
     *  删除学习计划
     */
    @FormUrlEncoded
    @POST("api/plan/deletePlan.action")
    fun planDelete(
        @Field("plan_id") planid: Int,
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<String>>

    /**
     *  获取学习计划列表
     */
    @FormUrlEncoded
    @POST("/api/plan/showPlan.action")
    fun planAllData(
        @Field("page") page: Int = 1,
        @Field("limit") limit: Int = 365
    ): Deferred<CommonData<List<StudyPlanBean>>>

    /**
     *  资源统计
     */
    @FormUrlEncoded
    @POST("/web/resourceStatistics")
    fun resourceStatisticsAsync(
        @Field("token") token: String = AppSession.UserSession.token,
        @Field("account") account: String = AppSession.UserSession.account
    ): Deferred<CommonData<List<HomeClassicBean>>>

    /**
     * 获取教师详情
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/getLecturerDetails")
    fun teacherDetailAsync(@Field("lecturer_code") lecturer_code: String): Deferred<CommonData<TeacherBean>>

}
