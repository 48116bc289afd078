/*
 * Declares the form-encoded POST endpoints the app calls for course playback, course details and
 * progress, collecting and liking, related courses, courseware and papers, teacher and exam info,
 * study-class videos, history-today entries, textbooks and the daily-lesson list. Retrofit builds
 * the implementation from these annotations. Every method returns Deferred<CommonData<T>>, so the
 * Retrofit instance needs a call adapter that yields Deferred, and callers await the result inside
 * a coroutine. Parameters that default to UserSession.account or UserSession.token are read when
 * each call is made, so they pick up whatever the session holds at that moment.
 */
package com.valdevik.jsxt.api

import com.valdevik.jsxt.AppSession.UserSession
import com.valdevik.jsxt.bean.CollectionBean
import com.valdevik.jsxt.bean.CourseBean
import com.valdevik.jsxt.bean.CourseCatalogBean
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.HistoryDayBean
import com.valdevik.jsxt.bean.LearningLibraryBean
import com.valdevik.jsxt.bean.PDFBean
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.bean.TestInformationBean
import com.valdevik.jsxt.bean.VideoDetailBean
import com.valdevik.jsxt.bean.VideoPlayBean
import com.valdevik.jsxt.bean.ZxkVideoBean
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VideoApi {

    /**
     * @param courseId 课程视频id
     */
    @FormUrlEncoded
    @POST("api/LecturerRc/videoPlay.action")
    fun startPlayAsync(
        @Field("account") account: String = UserSession.account,
        @Field("course_id") courseId: String
    ): Deferred<CommonData<VideoPlayBean>>

    /**
     * Page is sent as a number and limit as a string that defaults to "20". Form encoding turns
     * both into text, so omitting limit sends limit=20 alongside the given type and page.
     */
    @FormUrlEncoded @POST("api/VideoDetail/CoursProgress.action")
    fun courseProgressAsync(@Field("type") type: String,
                            @Field("page") page: Int,
                            @Field("limit") limit: String = "20"
    ): Deferred<CommonData<List<CourseListBean.Data>>>

    /**
     * The course's detail; the reply holds its fields at the top level, which ConvertDataInterceptor nests under data.
     */
    @FormUrlEncoded @POST("VideoDetail/VideoDetail.action")
    fun videoDetailAsync(@Field("token") token: String,
                         @Field("account") account: String,
                         @Field("course_id") courseId: String
    ): Deferred<CommonData<VideoDetailBean>>

    //课程收藏
    @FormUrlEncoded @POST("coursecollect/deleteCCollect.action")
    fun deleteCCollectAsync(@Field("token") token: String,
                            @Field("account") account: String,
                            @Field("CourseId") courseId: String): Deferred<CommonData<String>>
    //课程收藏
    @FormUrlEncoded @POST("api/LecturerRc/CourseCollect")
    fun collectAsync(@Field("course_id") courseId: String): Deferred<CommonData<CollectionBean>>

    //课程点赞
    @FormUrlEncoded @POST("/module/studyclass_like.action")
    fun likeAsync(@Field("account") account: String = UserSession.account, @Field("course_id") course_id: String): Deferred<CommonData<CollectionBean>>

    //课程相关
    @FormUrlEncoded @POST("LecturerRc/getMoreCourses")
    fun relevantCourseAsync(@Field("page") page: Int, @Field("limit") limit: String = "20", @Field("course_id") courseId: String): Deferred<CommonData<List<CourseListBean.Data>>>

    //相关课件
    @FormUrlEncoded @POST("api/LecturerRc/getTeachingResources")
    fun pdfAsync(@Field("course_id") courseId: String): Deferred<CommonData<PDFBean>>

    //相关试卷
    @FormUrlEncoded @POST("api/LecturerRc/getRelevantPapers")
    fun relevantPapersAsync(@Field("course_id") courseId: String, @Field("page") page: Int, @Field("limit") limit: String = "20",): Deferred<CommonData<List<ExamListBean>>>

    //课程目录
    @FormUrlEncoded @POST("api/LecturerRc/getCourses")
    fun courseCatalogAsync(@Field("data") data: String): Deferred<CommonData<List<CourseCatalogBean>>>

    //老师信息
    @FormUrlEncoded @POST("api/LecturerRc/getLecturerDetail")
    fun teacherInfoAsync(@Field("course_id") courseId: String): Deferred<CommonData<TeacherBean>>

    //考试信息
    @FormUrlEncoded @POST("VideoDetail/ExamNews")
    fun testInformationAsync(@Field("token") token: String = UserSession.token,
                             @Field("account") account: String = UserSession.account,
                             @Field("courseId") courseId: String): Deferred<CommonData<TestInformationBean>>

    //replay
    @FormUrlEncoded @POST("/api/LecturerRc/replay.action")
    fun replayAsync(@Field("time") time: Long, @Field("course_id") video_code: String): Deferred<CommonData<String>>

    /**
     * 课程课单
     */
    @FormUrlEncoded @POST("module/studyclass_list.action")
    fun studyClassListAsync(@Field("xl_course_id") xl_course_id: String): Deferred<CommonData<ZxkVideoBean>>

    /**
     * With the defaults, page=1 and limit=1 ask for a single entry from the first page for the
     * current account. Time is required and sent as an Int, while replayAsync sends its time as a
     * Long.
     */
    @FormUrlEncoded @POST("module/studyclass_video.action")
    fun studyVideos(@Field("account") account: String = UserSession.account, @Field("page") page: Int = 1, @Field("time") time: Int,
                    @Field("course_id") course_id: String,@Field("limit") limit:Int=1): Deferred<CommonData<ZxkVideoBean>>

    /**
     * 历史上的今天信息
     */
    @FormUrlEncoded @POST("module/history_today.action")
    fun historyTodayAsync(@Field("account") account: String = UserSession.account,
                          @Field("page") page: Int,
                          @Field("month") month:String,
                          @Field("day") day:String,
                          @Field("limit") limit: String = "20"): Deferred<CommonData<HistoryDayBean>>

    /**
     * Sends only the id, with no account, and decodes the reply into the same HistoryDayBean type
     * that historyTodayAsync uses.
     */
    @FormUrlEncoded
    @POST("module/history_today_list.action")
    fun historyTodayPlayAsync(@Field("id") id:String): Deferred<CommonData<HistoryDayBean>>

    /**
     * Returns one page of textbooks for the session account, twenty per page unless limit is
     * given. Each entry is a LearningLibraryBean, the same type that getTexBookDetailAsync returns
     * for a single textbook.
     */
    @FormUrlEncoded
    @POST("texbook/getTexBookList.action")
    fun getTextbookListAsync(@Field("account") account: String = UserSession.account,
                               @Field("page") page: Int, @Field("limit") limit: String = "20"): Deferred<CommonData<List<LearningLibraryBean>>>

    /**
     * Looks up one textbook by textbookcode and returns it as a single LearningLibraryBean rather
     * than a list.
     */
    @FormUrlEncoded
    @POST("texbook/getTexBookTypeDetail.action")
    fun getTexBookDetailAsync(@Field("textbookcode") textbookcode: String): Deferred<CommonData<LearningLibraryBean>>

    //每日一课更多
    @FormUrlEncoded @POST("every/getEveryList.action")
    fun getEveryListAsync(@Field("page") page: Int, @Field("limit") limit: String = "20"): Deferred<CommonData<List<CourseBean>>>

}
