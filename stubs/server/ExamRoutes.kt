// Stand-in backend, exam area: papers and their questions, the exam centre lists, favourites, grading, error reports.
//
// Seed data (exam.json): exam_types (kind 1 subjects "wdjs..", kind 3 contest topics "rcc.."), exam_years and papers, each
// in the ExamBean shape the app reads (exam_style "1" self-test, "2" daily practice, "4" contest; muban: sections with
// their questions under shiti in the Shiti field names, a group question's sub-questions under children in the Children
// field names; a section's grade is the points of each of its questions). Generated papers are added to papers too.
// Records kept: exam_attempts (one per submitted paper: account, exam_id, exam_name, exam_typecode, exam_style,
// test_date, grade (percent), score, total, true_count, error_count, not_answer, sum, answers[{question_code,
// user_answer, correct}]), wrong_questions (one per account and question answered wrongly or left empty: account,
// question_code, exam_id, type_code (the paper's exam_typecode), c_name, e_name, basic, ques_content, prim_pic,
// user_answer, save_date "yyyy-MM-dd HH:mm:ss.0"), exam_collects (account, exam_id, collect_date), question_favourites
// (account, exam_id, question_code, collect_date, prim_question, ref_answer, discription), error_reports (the form's fields, account, date).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun examRoutes(): Routes = mapOf(
    "/api/exam/getLatestExamList" to { c: Call -> ok(papers().filter { it.has("hot") }.map { row(it, c) }) },
    "/api/exam/getExamDetailsById.action" to { c: Call -> ok(row(paper(c["exam_id"]), c)) },
    "/api/exam/getExamCourseCollect.action" to ::collectPaper,
    "/api/exam/getExamList.action" to { c: Call -> okRaw(examBean(paper(c["exam_id"]), c)) },
    "/api/exam/getSuiExamList.action" to { c: Call -> ok(examBean(paper(c["exam_id"]), c)) },
    "/api/exam/TiJiaoTest" to ::submit,
    "/api/questioncollect/addQCollect.action" to { c: Call -> collectQuestion(c, true) },
    "/api/questioncollect/deleteQCollect.action" to { c: Call -> collectQuestion(c, false) },
    "/errorReport/insertQuestionError.action" to ::reportError,
    "/api/practice/getDailyPracticeList.action" to { c: Call -> ok(page(daily().map { row(it, c) }, c["page"], c["limit"])) },
    "/api/practice/getDailyPracticeNew.action" to { c: Call -> ok(row(daily().firstOrNull() ?: refuse("暂无每日一练"), c)) },
    "/api/web/getCouresTypeAll" to ::selfTestTypes,
    "/api/staticResource/course_time.action" to { _: Call -> ok(mapOf("show" to StubServer.table("exam_years"))) },
    "/api/web/moreCourses" to ::selfTestPapers,
    "/api/VideoDetail/getCourseType.action" to ::contestTypes,
    "/api/exam/getExamListByTypeCode" to { c: Call ->
        ok(page(papers().filter { it.str("exam_style") == c["exam_style"] && it.str("exam_typecode") == c["exam_type_code"] }
            .map { row(it, c) }, c["page"], c["limit"]))
    }
)

private fun objects(table: String) = StubServer.table(table).map { it.asJsonObject }
private fun papers() = objects("papers")
private fun paper(id: String) = papers().firstOrNull { it.str("exam_id") == id } ?: refuse("试卷不存在")
private fun daily() = papers().filter { it.str("exam_style") == "2" }.sortedByDescending { it.str("exam_date") }
private fun typeName(code: String) = objects("exam_types").firstOrNull { it.str("type_code") == code }?.str("type_name") ?: ""

/** The page (from 1) of [limit] rows; a missing limit means 20. */
private fun <T> page(rows: List<T>, page: String, limit: String): List<T> {
    val size = limit.toIntOrNull() ?: 20
    return rows.drop(((page.toIntOrNull() ?: 1) - 1).coerceAtLeast(0) * size).take(size)
}

private fun collected(table: String, account: String?, match: (JsonObject) -> Boolean) =
    account != null && objects(table).any { it.str("account") == account && match(it) }

/** Each answerable question of a paper in order, with its section: a group question gives its sub-questions. */
private fun questions(p: JsonObject): List<Pair<JsonObject, JsonObject>> = p.getAsJsonArray("muban").flatMap { s ->
    val section = s.asJsonObject
    section.getAsJsonArray("shiti").map { it.asJsonObject }.flatMap { q ->
        (q.getAsJsonArray("children")?.map { it.asJsonObject } ?: listOf(q)).map { section to it }
    }
}

private fun total(p: JsonObject) = questions(p).sumOf { it.first.str("grade").toDouble() }

/** A paper as a list row (ExamListBean). */
private fun row(p: JsonObject, c: Call) = mapOf(
    "exam_id" to p.str("exam_id"), "exam_name" to p.str("exam_name"), "examName" to p.str("exam_name"),
    "exam_date" to p.str("exam_date"), "exam_typecode" to p.str("exam_typecode"), "exam_style" to p.str("exam_style"),
    "type_name" to typeName(p.str("exam_typecode")), "time_limit" to p.str("time_limit"),
    "temlExamtimeLimit" to p.str("time_limit"), "tmplExamScore" to "%.0f".format(total(p)),
    "is_collection" to if (collected("exam_collects", c.user?.str("account")) { it.str("exam_id") == p.str("exam_id") }) 1 else 0
)

/** A paper (ExamBean) with each question flagged is_collect for the caller. */
private fun examBean(p: JsonObject, c: Call): Map<String, Any?> {
    val account = c.user?.str("account")
    val bean = p.deepCopy()
    questions(bean).forEach { (_, q) ->
        val code = q.str("question_code")
        q.addProperty("is_collect", if (collected("question_favourites", account) { it.str("question_code") == code }) "1" else "0")
    }
    bean.addProperty("count", questions(bean).size)
    return bean.entrySet().associate { it.key to it.value }
}

/** Choice answers compare as sets of letters (order and commas aside); typed answers compare trimmed. */
fun answerIsRight(reference: String, answer: String, choice: Boolean): Boolean =
    if (choice) answer.isNotBlank() && reference.filter { it in 'A'..'E' }.toSet() == answer.filter { it in 'A'..'E' }.toSet()
    else answer.isNotBlank() && reference.trim() == answer.trim()

/** Grades the paper against the references, records the attempt and the wrong answers; replies the percentage. */
private fun submit(c: Call): String {
    val data = try { JsonParser().parse(c["data"]).asJsonObject } catch (e: Exception) { refuse("参数错误") }
    val user = c.user ?: StubServer.sessions[data.str("token")] ?: loggedIn(c)
    val account = user.str("account")
    val p = paper(data.str("exam_id"))
    val given = JsonParser().parse(data.str("testquestion")).asJsonArray.map { it.asJsonObject }
        .associate { it.str("question_code") to it.str("refanswer") }
    val date = now()
    var score = 0.0
    val answers = questions(p).map { (section, q) ->
        val answer = given[q.str("question_code")] ?: ""
        val right = answerIsRight(q.str("ref_answer"), answer, q.str("first").isNotEmpty())
        if (right) score += section.str("grade").toDouble() else wrong(account, p, section, q, answer, date)
        mapOf("question_code" to q.str("question_code"), "user_answer" to answer, "correct" to right)
    }
    val total = total(p)
    val grade = if (total > 0) Math.round(score * 100 / total).toString() else "0"
    val right = answers.count { it["correct"] == true }
    val empty = answers.count { it["user_answer"] == "" }
    StubServer.table("exam_attempts").add(Gson().toJsonTree(mapOf(
        "attempt_id" to (StubServer.table("exam_attempts").size() + 1).toString(), "account" to account,
        "exam_id" to p.str("exam_id"), "exam_name" to p.str("exam_name"), "exam_typecode" to p.str("exam_typecode"),
        "exam_style" to p.str("exam_style"), "test_date" to date, "grade" to grade, "score" to score, "total" to total,
        "true_count" to right, "error_count" to answers.size - right - empty, "not_answer" to empty, "sum" to answers.size,
        "answers" to answers)))
    awardPoints(account, if (p.str("exam_style") == "2") "4" else "3")
    return okRaw(mapOf("grade" to grade, "gradedCount" to right.toString()), "交卷成功")
}

/** Keeps one wrong-question row per account and question, the latest answer winning. */
private fun wrong(account: String, p: JsonObject, section: JsonObject, q: JsonObject, answer: String, date: String) {
    val table = StubServer.table("wrong_questions")
    table.firstOrNull { it.asJsonObject.str("account") == account && it.asJsonObject.str("question_code") == q.str("question_code") }
        ?.let { table.remove(it) }
    table.add(JsonObject().apply {
        addProperty("account", account)
        addProperty("question_code", q.str("question_code"))
        addProperty("exam_id", p.str("exam_id"))
        addProperty("type_code", p.str("exam_typecode"))
        addProperty("c_name", section.str("cname"))
        addProperty("e_name", section.str("ename"))
        addProperty("basic", section.str("basic"))
        addProperty("ques_content", q.str("prim_question").ifEmpty { q.str("secondQuestion") })
        addProperty("prim_pic", q.str("primPic"))
        addProperty("user_answer", answer)
        addProperty("save_date", "$date.0")
    })
}

private fun collectPaper(c: Call): String {
    val account = loggedIn(c).str("account")
    val id = paper(c["exam_id"]).str("exam_id")
    val table = StubServer.table("exam_collects")
    val mine = table.firstOrNull { it.asJsonObject.str("account") == account && it.asJsonObject.str("exam_id") == id }
    if (mine != null) {
        table.remove(mine)
        return ok(null, "取消收藏成功")
    }
    table.add(JsonObject().apply {
        addProperty("account", account)
        addProperty("exam_id", id)
        addProperty("collect_date", now())
    })
    awardPoints(account, "14")
    return ok(null, "收藏成功")
}

private fun collectQuestion(c: Call, add: Boolean): String {
    val account = loggedIn(c).str("account")
    val table = StubServer.table("question_favourites")
    val q = papers().flatMap(::questions).map { it.second }.firstOrNull { it.str("question_code") == c["question_code"] }
        ?: refuse("试题不存在")
    table.removeAll { it.asJsonObject.str("account") == account && it.asJsonObject.str("question_code") == c["question_code"] }
    if (!add) return ok(null, "取消成功")
    table.add(JsonObject().apply {
        addProperty("account", account)
        addProperty("exam_id", c["exam_id"])
        addProperty("question_code", c["question_code"])
        addProperty("collect_date", now())
        listOf("prim_question", "ref_answer", "discription").forEach { addProperty(it, q.str(it)) }
    })
    awardPoints(account, "14")
    return ok(null, "收藏成功")
}

private fun reportError(c: Call): String {
    if (c["question_code"].isEmpty() || c["err_content"].isEmpty()) refuse("参数错误")
    StubServer.table("error_reports").add(JsonObject().apply {
        listOf("err_type", "err_content", "question_code", "tn_code", "suggestions").forEach { addProperty(it, c[it]) }
        addProperty("account", c.user?.str("account"))
        addProperty("date", now())
    })
    return ok(null, "提交成功")
}

/** The subjects under a root (ZclxBean: list of CourseTypeBean). */
private fun selfTestTypes(c: Call): String = ok(mapOf("list" to objects("exam_types")
    .filter { it.str("kind") == "1" && it.str("grand") == c["grandtype_code"] }
    .mapIndexed { i, t ->
        mapOf("id" to t.str("type_code"), "type_code" to t.str("type_code"), "type_name" to t.str("type_name"),
            "t_id" to i + 1, "t_course_type" to 1, "type_img" to "", "is_sel" to false)
    }))

/** Self-test papers of a subject, of the years asked (an empty year: all), newest first, paged. */
private fun selfTestPapers(c: Call): String {
    val q = try { JsonParser().parse(c["data"]).asJsonObject } catch (e: Exception) { refuse("参数错误") }
    val from = q.str("yearpublisheds")
    val to = q.str("yearpublishede")
    val rows = if (q.str("resourcetype") != "6") emptyList() else papers().filter {
        it.str("exam_style") == "1" && it.str("exam_typecode") == q.str("typecode") &&
            (from.isEmpty() || it.str("year") >= from) && (to.isEmpty() || it.str("year") <= to)
    }.sortedByDescending { it.str("exam_date") }.map { row(it, c) }
    return ok(page(rows, q.str("page"), q.str("limit")))
}

/** Categories of a kind (ZtjsBean.Data): 1 subjects, 3 contest topics. */
private fun contestTypes(c: Call): String = ok(objects("exam_types").filter { it.str("kind") == c["course_type"] }.map {
    mapOf("type_code" to it.str("type_code"), "type_name" to it.str("type_name"), "order_num" to it.str("order_num"),
        "c_name" to it.str("type_name"), "e_name" to it.str("type_code"))
})
