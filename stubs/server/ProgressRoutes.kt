// Stand-in backend, learning progress area: study-way figures and study records, my courses, favourites, results analysis,
// study plans, the exam calendar.
//
// Records it reads (each an object with the user's `account`):
//   play_records        a play: course_id, video_code, video_name (else the course's name), type_code (else the
//                       course's), play_date (or update_time), watch_time (or time)
//   exam_attempts       a paper submitted: exam_id, exam_name, exam_style, exam_typecode (its subject), grade (percent,
//                       else score), true_count, error_count, not_answer, sum_count (or sum), test_date
//   course_favourites   course_id, collect_date (course_name, speaker_name, course_image, else from the course)
//   paper_favourites    exam_id, collect_date (exam_name, exam_style, else from table papers)
//   question_favourites exam_id, question_code, collect_date (question texts, else from table questions)
// The video and exam areas keep plays, course favourites and paper favourites under the names video_plays,
// course_collects and exam_collects: those are read too. A course is looked up in table courses, else video_courses
// (its speaker in video_teachers). progress.json seeds a few of each record, and holds the
// subjects, the exam styles of the three kinds of papers (exam_style_groups) and the exam calendar.
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun progressRoutes(): Routes = mapOf(
    "/module/study_way.action" to ::studyWay,
    "/module/study_detail.action" to ::studyDetail,
    "/api/VideoDetail/CoursProgress.action" to ::myCourses,
    "/coursecollect/showCCollect.action" to ::courseFavourites,
    "/api/examcollect/showECollect.action" to ::paperFavourites,
    "/api/questioncollect/showQCollect.action" to ::questionFavourites,
    "/app/getGadeCount" to ::resultsAnalysis,
    "/api/plan/addPlan.action" to ::addPlan,
    "/api/plan/updatePlan.action" to ::updatePlan,
    "/api/plan/deletePlan.action" to ::deletePlan,
    "/api/plan/showPlan.action" to ::showPlans,
    "/app/getCalendar" to ::examCalendar
)

private fun rows(table: String) = StubServer.table(table).map { it.asJsonObject }

private fun mine(tables: List<String>, account: String) = tables.flatMap(::rows).filter { it.str("account") == account }
private fun mine(table: String, account: String) = mine(listOf(table), account)

private val PLAYS = listOf("play_records", "video_plays")
private val COURSE_FAVOURITES = listOf("course_favourites", "course_collects")
private val PAPER_FAVOURITES = listOf("paper_favourites", "exam_collects")

/** The first of [keys] this record holds, "" when none. */
private fun JsonObject.first(vararg keys: String): String = keys.map { str(it) }.firstOrNull { it.isNotEmpty() } ?: ""

private fun JsonObject.num(vararg keys: String): Int = first(*keys).toDoubleOrNull()?.toInt() ?: 0

/** The row of [table] whose [key] is [value], else an empty object. */
private fun lookup(table: String, key: String, value: String): JsonObject =
    rows(table).firstOrNull { it.str(key) == value } ?: JsonObject()

private fun <T> List<T>.page(c: Call, pageKey: String = "page", limitKey: String = "limit"): List<T> {
    val page = c[pageKey].toIntOrNull()?.coerceAtLeast(1) ?: 1
    val limit = c[limitKey].toIntOrNull()?.coerceAtLeast(1) ?: 20
    return drop((page - 1) * limit).take(limit)
}

private fun course(id: String) = lookup("courses", "course_id", id).takeIf { it.size() > 0 } ?: lookup("video_courses", "course_id", id)
private fun courseOf(r: JsonObject) = course(r.str("course_id"))
private fun playDate(r: JsonObject) = r.first("play_date", "update_time")
private fun testDate(r: JsonObject) = r.first("test_date", "date")
private fun playSubject(r: JsonObject) = r.first("type_code").ifEmpty { courseOf(r).str("type_code") }
private fun attemptSubject(r: JsonObject) = r.first("type_code", "exam_typecode")
private fun score(r: JsonObject) = r.first("grade", "score").toDoubleOrNull()
private fun graded(r: JsonObject) = score(r) != null

/** The user by the token header, else by the `account` field (study_way sends only the account). */
private fun account(c: Call): String = (c.user ?: StubServer.userBy("account", c["account"]) ?: loggedIn(c)).str("account")

private fun studyWay(c: Call): String {
    val account = account(c)
    val plays = mine(PLAYS, account)
    val attempts = mine("exam_attempts", account)
    val subjects = rows("progress_subjects")
    val perSubject = subjects.map { s ->
        mapOf(
            "type_code" to s.str("type_code"), "type_name" to s.str("type_name"),
            "course_count" to plays.count { playSubject(it) == s.str("type_code") },
            "exam_count" to attempts.count { attemptSubject(it) == s.str("type_code") }
        )
    }
    // rca1Count..rca18Count: the counts of the subjects in their order.
    fun byPosition(key: String) = (1..18).associate { "rca${it}Count" to (perSubject.getOrNull(it - 1)?.get(key) ?: 0) }
    val groups = StubServer.data.getAsJsonObject("exam_style_groups")
    fun styleCount(group: String) = attempts.count { a -> groups.getAsJsonArray(group).any { it.asString == a.str("exam_style") } }
    // The last ten days, oldest first.
    val days = (9 downTo 0).map { LocalDate.now().minusDays(it.toLong()) }
    fun perDay(records: List<JsonObject>, date: (JsonObject) -> String) =
        days.withIndex().associate { (i, d) -> "count${i + 1}" to records.count { date(it).startsWith(d.toString()) } }
    val grades = attempts.filter(::graded).sortedBy(::testDate).map { gradeRow(it, account) }
    return ok(mapOf(
        "topSubject" to perSubject,
        "courseTime" to byPosition("course_count"),
        "courseRecord" to byPosition("course_count"),
        "examRecord" to byPosition("exam_count"),
        "examTime" to mapOf("tbzcCount" to styleCount("tbzc"), "ztjsCount" to styleCount("ztjs"), "mrylCount" to styleCount("mryl")),
        "studyResult" to mapOf(
            "time" to days.map { it.format(DateTimeFormatter.ofPattern("MM-dd")) },
            "courseTimeCount" to perDay(plays, ::playDate),
            "examTimeCount" to perDay(attempts, ::testDate)
        ),
        "gradeDetail" to grades
    ))
}

/** A subject's name, or a contest topic's (exam_types); the code itself when neither holds it. */
private fun subjectName(code: String) =
    (rows("progress_subjects") + rows("exam_types")).firstOrNull { it.str("type_code") == code }?.str("type_name") ?: code

private fun gradeRow(a: JsonObject, account: String) = mapOf(
    "id" to a.num("id", "attempt_id"), "user_id" to account, "exam_id" to a.str("exam_id"), "exam_name" to a.str("exam_name"),
    "exam_typecode" to a.str("exam_typecode"), "exams_tyle" to a.str("exam_style"), "product_type" to "",
    "ext_field" to "", "ext_field1" to subjectName(attemptSubject(a)),
    "score" to (score(a) ?: 0.0), "true_count" to a.num("true_count"),
    "error_count" to a.num("error_count"), "not_answer" to a.num("not_answer"), "sum_count" to a.num("sum_count", "sum"),
    "test_date" to testDate(a)
)

/** type "course": the videos watched, each once at its latest play; otherwise the papers taken. Newest first. */
private fun studyDetail(c: Call): String {
    val account = account(c)
    val list: List<Map<String, Any>> = if (c["type"] == "course") {
        mine(PLAYS, account).sortedByDescending(::playDate).distinctBy { it.first("video_code", "course_id") }.map {
            mapOf(
                "account" to account, "video_code" to it.first("video_code", "course_id"),
                "video_name" to it.first("video_name").ifEmpty { courseOf(it).str("course_name") },
                "video_time" to playDate(it), "video_watch_time" to it.num("watch_time", "time"),
                "parent_code" to it.str("course_id"), "parent_name" to courseOf(it).str("course_name")
            )
        }
    } else {
        mine("exam_attempts", account).sortedByDescending(::testDate).map { gradeRow(it, account) }
    }
    return ok(mapOf("list" to list.page(c)))
}

/** The courses the user played, latest play first: type "1" those whose every video (its parts, else itself) was played, "0" the others. */
private fun myCourses(c: Call): String {
    val plays = mine(PLAYS, loggedIn(c).str("account")).sortedByDescending(::playDate)
    val played = plays.flatMap { listOf(it.str("course_id"), it.str("video_code")) }.toSet()
    val latest = plays.groupBy { courseOf(it).str("parent_code").ifEmpty { it.str("course_id") } }.mapValues { it.value.first() }
    fun videos(id: String) = rows("video_courses").filter { it.str("parent_code") == id }.map { it.str("course_id") }.ifEmpty { listOf(id) }
    val list = latest.filter { (id, _) -> videos(id).all { it in played } == (c["type"] == "1") }.map { (id, play) ->
        val course = course(id)
        mapOf(
            "course_id" to id, "course_name" to course.str("course_name").ifEmpty { play.str("video_name") },
            "course_speakname" to lookup("video_teachers", "speaker_code", course.str("speaker_code")).str("speaker_name"),
            "update_time" to playDate(play), "course_image" to course.str("course_image")
        )
    }
    return ok(list.page(c))
}

private fun courseFavourites(c: Call): String {
    val list = mine(COURSE_FAVOURITES, loggedIn(c).str("account")).sortedByDescending { it.str("collect_date") }.map {
        val course = courseOf(it)
        mapOf(
            "course_id" to it.str("course_id"), "collect_date" to it.str("collect_date"),
            "course_name" to it.first("course_name").ifEmpty { course.str("course_name") },
            "speaker_name" to it.first("speaker_name").ifEmpty { course.first("speaker_name", "course_speakname") }
                .ifEmpty { lookup("video_teachers", "speaker_code", course.str("speaker_code")).str("speaker_name") },
            "course_image" to it.first("course_image").ifEmpty { course.str("course_image") }
        )
    }
    return ok(list.page(c))
}

/** ExamStyle 1 (练习) and 2 (模拟) list the favourite papers of that style; the callers' 0 and 5 list all. */
private fun paperFavourites(c: Call): String {
    val style = c["ExamStyle"]
    val list = mine(PAPER_FAVOURITES, loggedIn(c).str("account")).map {
        val paper = lookup("papers", "exam_id", it.str("exam_id"))
        val name = it.first("exam_name").ifEmpty { paper.str("exam_name") }
        mapOf(
            "exam_id" to it.str("exam_id"), "exam_name" to name, "examName" to name,
            "exam_style" to it.first("exam_style").ifEmpty { paper.str("exam_style") },
            "exam_date" to it.str("collect_date"), "collectDate" to it.str("collect_date"), "is_collection" to 1
        )
    }.filter { style !in setOf("1", "2") || it["exam_style"] == style }.sortedByDescending { it["collectDate"] as String }
    return ok(list.page(c))
}

private val QUESTION_TEXTS = listOf("prim_question", "subprim_question", "prim_pic", "second_question", "ref_answer", "discription")

private fun questionFavourites(c: Call): String {
    val list = mine("question_favourites", loggedIn(c).str("account")).sortedByDescending { it.str("collect_date") }.map { f ->
        val question = lookup("questions", "question_code", f.str("question_code"))
        mapOf("exam_id" to f.str("exam_id"), "question_code" to f.str("question_code"), "collect_date" to f.str("collect_date")) +
            QUESTION_TEXTS.associateWith { f.first(it).ifEmpty { question.str(it) } }
    }
    return ok(list.page(c))
}

/** The graded papers, newest first: pageSize is the page and infoNum the rows a page. */
private fun resultsAnalysis(c: Call): String {
    val account = loggedIn(c).str("account")
    val list = mine("exam_attempts", account).filter(::graded).sortedByDescending(::testDate).map {
        mapOf(
            "id" to it.num("id", "attempt_id"), "userId" to account, "examId" to it.str("exam_id"), "examName" to it.str("exam_name"),
            "examStyle" to it.str("exam_style"), "examTypeCode" to it.str("exam_typecode"),
            "score" to (score(it) ?: 0.0), "trueCount" to it.num("true_count"),
            "errorCount" to it.num("error_count"), "notAnswer" to it.num("not_answer"), "sumCount" to it.num("sum_count", "sum"),
            "testDate" to testDate(it)
        )
    }
    return ok(list.page(c, "pageSize", "infoNum"))
}

private val SENT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun myPlan(c: Call): JsonObject {
    val account = loggedIn(c).str("account")
    return rows("plans").firstOrNull { it.str("account") == account && it.str("plan_id") == c["plan_id"] } ?: refuse("该计划不存在")
}

/** setting_date comes as "yyyy-MM-dd HH:mm:ss" and is stored as the day's timestamp text, "yyyy-MM-dd 00:00:00.0". */
private fun addPlan(c: Call): String {
    val account = loggedIn(c).str("account")
    val date = try { LocalDateTime.parse(c["setting_date"], SENT_DATE).toLocalDate() } catch (e: Exception) { refuse("日期格式错误") }
    val id = (rows("plans").maxOfOrNull { it.num("plan_id") } ?: 0) + 1
    StubServer.table("plans").add(JsonObject().apply {
        addProperty("plan_id", id)
        addProperty("account", account)
        addProperty("title", c["title"])
        addProperty("body", c["body"])
        addProperty("setting_date", "$date 00:00:00.0")
        addProperty("create_date", "${now()}.0")
        addProperty("product_type", "")
    })
    return ok(null, "添加成功")
}

private fun updatePlan(c: Call): String {
    myPlan(c).apply {
        addProperty("title", c["title"])
        addProperty("body", c["body"])
    }
    return ok(null, "修改成功")
}

private fun deletePlan(c: Call): String {
    val plan = myPlan(c)
    StubServer.table("plans").remove(plan)
    return ok(null, "删除成功")
}

private fun showPlans(c: Call): String {
    val plans = mine("plans", loggedIn(c).str("account")).sortedBy { it.str("setting_date") }
    return ok(plans.page(c))
}

/** The calendar rows of the user's subject (typeCode, a subjectEName), all rows when none is chosen. */
private fun examCalendar(c: Call): String {
    val type = c["typeCode"]
    return ok(rows("exam_calendar").filter { type.isEmpty() || it.str("subjectEName") == type })
}
