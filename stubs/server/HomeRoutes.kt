// Stand-in backend, home area: banners, teachers, topics, course groups, course search and retrieval, categories,
// the exam subject tree, topic course lists, teacher details and courses, a course's related courses and exam news.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate

fun homeRoutes(): Routes = mapOf(
    "/api/getBannerurl.action" to { _: Call ->
        okRaw(mapOf("data" to rows("home_banners"), "home_topic" to rows("home_topic_banners")))
    },
    "/module/lecturer.action" to { _: Call -> ok(mapOf("list" to rows("home_teachers"))) },
    "/module/topics.action" to { c: Call -> ok(rows("home_topics").take(c["num"].toIntOrNull() ?: 4).map(::topicWithCourses)) },
    "/api/keyTopids/getKeyLists.action" to { _: Call -> ok(rows("home_topics").map(::topicWithCourses)) },
    "/module/topic.action" to { c: Call ->
        val topic = rows("home_topics").firstOrNull { it.str("topic_name") == c["type"] } ?: refuse("专题不存在")
        ok(topicWithCourses(topic).apply { add("list", gsonTree(paged(topicCourses(topic), c))) })
    },
    "/module/course.action" to { _: Call ->
        ok(mapOf("list" to rows("home_categories").map { cat ->
            mapOf("type_code" to cat.str("type_code"), "type_name" to cat.str("type_name"), "is_show_title" to false,
                "list" to courses().filter { it.str("type_code") == cat.str("type_code") })
        }))
    },
    "/module/search.action" to { c: Call ->
        val key = c["keyword"].trim()
        ok(mapOf("list" to paged(courses().filter {
            it.str("course_name").contains(key) && (c["type_code"].isEmpty() || it.str("type_code") == c["type_code"])
        }, c)))
    },
    "/api/searchs/standard.action" to ::retrieval,
    "/module/resourceList.action" to { c: Call ->
        ok(mapOf("list" to paged(courses().filter { c["first_subject"].isEmpty() || it.str("type_code") == c["first_subject"] }, c)))
    },
    "/web/getMoreCourse" to { c: Call ->
        val q = json(c["data"])
        val all = courses().filter { q.str("typeCode").isEmpty() || it.str("type_code") == q.str("typeCode") }
        okRaw(mapOf("count" to all.size, "resourceType" to 0, "data" to paged(all, q.str("page"), q.str("limit"))))
    },
    "/web/resourceStatistics" to { _: Call ->
        ok(rows("home_categories").map { cat ->
            mapOf("album" to cat.str("type_code"), "firstSubject" to cat.str("type_name"),
                "videoACount" to courses().count { it.str("type_code") == cat.str("type_code") })
        })
    },
    "/exam/getExamList" to ::subjectTree,
    "/api/LecturerRc/getLecturer" to { c: Call ->
        val q = json(c["data"])
        ok(paged(rows("home_teachers").filter {
            it.str("lecturer_type") == q.str("lecturer_type") && it.str("speaker_name").contains(q.str("teacher_name"))
        }, q.str("page"), q.str("limit")))
    },
    "/api/LecturerRc/getLecturerDetails" to { c: Call -> ok(teacher(c["lecturer_code"])) },
    "/api/LecturerRc/getMainCourse" to { c: Call ->
        val code = teacher(c["lecturer_code"]).str("speaker_code")
        ok(paged(courses().filter { it.str("course_speak") == code }, c))
    },
    // The other courses of the course's teacher or category.
    "/LecturerRc/getMoreCourses" to { c: Call ->
        val course = course(c["course_id"])
        ok(paged(courses().filter {
            it.str("course_id") != course.str("course_id") &&
                (it.str("course_speak") == course.str("course_speak") || it.str("type_code") == course.str("type_code"))
        }, c))
    },
    // The exam news of the course's category, under the category's name.
    "/VideoDetail/ExamNews" to { c: Call ->
        val code = course(c["courseId"]).str("type_code")
        val news = rows("home_exam_news").firstOrNull { it.str("typeCode") == code } ?: refuse("暂无考试信息")
        ok(news.deepCopy().apply { addProperty("typeName", rows("home_categories").first { it.str("type_code") == code }.str("type_name")) })
    }
)

private fun rows(name: String) = StubServer.table(name).map { it.asJsonObject }

private fun gsonTree(v: Any?) = com.google.gson.Gson().toJsonTree(v)

private fun json(text: String): JsonObject = try { JsonParser().parse(text).asJsonObject } catch (e: Exception) { refuse("参数错误") }

/** Courses with the speaker's name and title filled in from the teachers. */
private fun courses() = rows("home_courses").map { course ->
    course.deepCopy().apply {
        rows("home_teachers").firstOrNull { it.str("speaker_code") == course.str("course_speak") }?.let {
            addProperty("course_speakname", it.str("speaker_name"))
            addProperty("position_title", it.str("position_title"))
        }
    }
}

private fun topicCourses(topic: JsonObject): List<JsonObject> {
    val ids = topic.getAsJsonArray("course_ids").map { it.asString }
    return courses().filter { it.str("course_id") in ids }.sortedBy { ids.indexOf(it.str("course_id")) }
}

private fun topicWithCourses(topic: JsonObject) = topic.deepCopy().apply {
    remove("course_ids")
    add("list", gsonTree(topicCourses(topic)))
}

private fun course(id: String) = courses().firstOrNull { it.str("course_id") == id } ?: refuse("课程不存在")

private fun teacher(code: String) = rows("home_teachers").firstOrNull { it.str("speaker_code") == code } ?: refuse("讲师不存在")

private fun <T> paged(list: List<T>, c: Call) = paged(list, c["page"], c["limit"])

/** Page [page] (from 1) of [limit] rows (20 when not given). */
private fun <T> paged(list: List<T>, page: String, limit: String): List<T> {
    val size = limit.toIntOrNull() ?: 20
    val from = ((page.toIntOrNull() ?: 1) - 1) * size
    return list.drop(from).take(size)
}

/**
 * 数据检索: the keyword in the chosen field (colum: all, course_name or course_speakname), matched exactly when
 * matched is "1"; date_type "1" = the last `months` months, "2" = from start_time to end_time; top_subject "[a, b]"
 * = those categories.
 */
private fun retrieval(c: Call): String {
    val q = json(c["data"])
    val key = q.str("keyword").trim()
    val fields = if (q.str("colum") == "all" || q.str("colum").isEmpty()) listOf("course_name", "course_speakname") else listOf(q.str("colum"))
    val subjects = q.str("top_subject").trim('[', ']').split(",").map { it.trim() }.filter { it.isNotEmpty() }
    val today = LocalDate.now()
    val from: LocalDate?
    val to: LocalDate?
    when (q.str("date_type")) {
        "1" -> { from = today.minusMonths(q.str("months").toLongOrNull() ?: refuse("请输入月数")); to = null }
        "2" -> {
            from = date(q.str("start_time")); to = date(q.str("end_time"))
        }
        else -> { from = null; to = null }
    }
    val found = courses().filter { course ->
        val hit = key.isEmpty() || fields.any { f -> if (q.str("matched") == "1") course.str(f) == key else course.str(f).contains(key) }
        val day = LocalDate.parse(course.str("update_time").substringBefore(" "))
        hit && (subjects.isEmpty() || course.str("type_code") in subjects) &&
            (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))
    }
    return ok(paged(found, q.str("page"), q.str("limit")))
}

private fun date(text: String): LocalDate? =
    if (text.isEmpty()) null else try { LocalDate.parse(text) } catch (e: Exception) { refuse("日期格式应为 yyyy-MM-dd") }

/**
 * The exam subject tree over the exam area's subjects and papers: the top groups (TypeCode ""), a group's subjects
 * (isExam 0), or for a subject without children its papers (isExam 1).
 */
private fun subjectTree(c: Call): String {
    val code = c["TypeCode"]
    val children = if (code.isEmpty()) rows("home_exam_subjects") else rows("exam_types").filter { it.str("grand") == code }
        .map { mapOf("typeCode" to it.str("type_code"), "typeName" to it.str("type_name"), "grandTypeCode" to code) }
    if (children.isNotEmpty()) return okRaw(mapOf("isExam" to 0, "subjectList" to children, "examList" to emptyList<Any>()))
    val exams = rows("papers").filter { it.str("exam_typecode") == code }.map {
        mapOf("examid" to it.str("exam_id"), "examname" to it.str("exam_name"), "examdate" to it.str("exam_date"),
            "examstyle" to (it.str("exam_style").toIntOrNull() ?: 0), "examtypecode" to code)
    }
    return okRaw(mapOf("isExam" to 1, "subjectList" to emptyList<Any>(), "examList" to paged(exams, c["pageNumber"], c["pageSize"])))
}
