/*
 * Reshapes JSON reply bodies so the payload sits under a "data" key beside "code" and "msg". The
 * base class supplies the body text, request URL and content type. For URLs in the fixed list, the
 * whole object is nested as "data". For other URLs, any listed key holding an object or array is
 * moved to "data". If anything throws, the original response is returned untouched.
 */
package com.valdevik.jsxt.core.network

import com.valdevik.jsxt.core.Initial
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ConvertDataInterceptor : ResponseBodyInterceptor() {
    /**
     * All keys are tried in this order, and each match removes its key, so if several are present
     * "data" ends up holding the last one.
     */
    private val params by lazy {
        linkedSetOf(
            "list",
            "CourseList",
            "user",
            "scoreInfo",
            "LectureList",
            "calendar",
            "cNameAndeName",
            "showExam",
            "videoCourseList"
        )
    }

    /**
     * Matched as whole strings, so a URL that carries a query string does not match an entry here.
     */
    private val urls = arrayOf(
        "${Initial.BASE_URL}/api/jwtuser/login.action",
        "${Initial.BASE_URL}/web/getIndexAll.action",
        "${Initial.BASE_URL}/VideoDetail/VideoDetail.action",
        "${Initial.BASE_URL}/VideoDetail/getExamListByCourseId",
        "${Initial.BASE_URL}/web/getMoreCourse",
        "${Initial.BASE_URL}/web/moreCourses",
        "${Initial.BASE_URL}/VideoDetail/TeacherOne.action",
        "${Initial.BASE_URL}/exam/getExamList",
        "${Initial.BASE_URL}/web/VideoQuickSearch",
        "${Initial.BASE_URL}/exam/getExamList.action",
        "${Initial.BASE_URL}/exam/getExamDetailsByType.action",
        "${Initial.BASE_URL}/count/showCount.action",
        "${Initial.BASE_URL}/app/getAnswer",
        "${Initial.BASE_URL}/exam/TiJiaoTest",
        "${Initial.BASE_URL}/app/randomExams",
        "${Initial.BASE_URL}/exam/getSuiExamList.action",
        "${Initial.BASE_URL}/VideoDetail/getVideoListByZ",
        "${Initial.BASE_URL}/searchs/standard.action",
        "${Initial.BASE_URL}/VideoDetail/StudyProgress",
        "${Initial.BASE_URL}/module/studyclass_like.action",
        "${Initial.BASE_URL}/api/LecturerRc/CourseCollect",
        "${Initial.BASE_URL}/web/CourseDetails",
        "${Initial.BASE_URL}/api/exam/getExamList.action",
        "${Initial.BASE_URL}/api/exam/TiJiaoTest",
        "${Initial.BASE_URL}/api/getBannerurl.action",
    )

    override fun intercept(
        response: Response,
        url: String,
        body: String,
        contentType: MediaType
    ): Response {
        try {
            var json = JSONObject(body)
            // Plain text replacement over the whole body, so every occurrence changes, e.g. a key
            // "childrenNum" would become "childrensNum".
            if (url == "${Initial.BASE_URL}/app/randomExams") {
                json = JSONObject(
                    body.replace(
                        "children",
                        "childrens"
                    )
                )
            }
            // E.g. {"code":1,"msg":"ok","list":[]} becomes
            // {"code":1,"msg":"ok","data":{"code":1,"msg":"ok","list":[]}}; a missing code or msg
            // is left out of the outer object.
            json = if (url in urls) {
                JSONObject().apply {
                    put("code", json.opt("code"))
                    put("msg", json.opt("msg"))
                    put("data", json)
                }
            } else {
                for (key in params) {
                    if (json.has(key)) {
                        // Scalar values under a listed key are left where they are.
                        val data = json.optJSONObject(key) ?: json.optJSONArray(key)
                        if (data != null) {
                            json.remove(key)
                            json.put("data", data)
                        }
                    }
                }
                json
            }
            return response.newBuilder().body(ResponseBody.create(contentType, json.toString())).build()
        } catch (e: Exception) {
        }
        return response
    }
}
