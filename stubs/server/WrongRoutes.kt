// Stand-in backend, wrong-question area: the wrong-question book (list, answer, delete, counts), papers generated from
// wrong questions, at random by subject or by the special-practice form (each kept in its history), my papers by state.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun wrongRoutes(): Routes = mapOf(
    "/api/web/getErrQuestionList" to ::wrongList,
    "/app/getAnswer" to ::answer,
    "/app/delErrQuestion" to ::deleteWrong,
    "/questioncollect/addQCollect.action" to ::collectQuestion,
    "/api/VideoDetail/getCourseType.action" to ::courseTypes,
    "/app/getErrQuestionNum" to { c: Call -> ok(countByType(wrongOf(loggedIn(c), c["type_code"]).map { it.second })) },
    "/app/randomExams" to ::paperFromWrong,
    "/app/getByGrandTypeCode" to ::subjects,
    "/exercise/getCNameByCode.action" to { c: Call -> ok(countByType(bankOf(c["ExamTypeCode"]))) },
    "/random/getRandomExam.action" to ::randomPaper,
    "/exercise/getExerciseExam.action" to ::specialPaper,
    "/random/showExam.action" to { c: Call -> ok(page(history(loggedIn(c), "random"), c)) },
    "/exercise/showExam.action" to { c: Call -> ok(page(history(loggedIn(c), "special"), c)) },
    "/api/examcollect/getNotAnswerExamList.action" to ::myPapers
)

/** A question of a paper with the paper and the section (question type) it sits in. */
class Question(val paper: JsonObject, val section: JsonObject, val q: JsonObject) {
    val code get() = q.str("question_code")
    val typeEname get() = section.str("ename")
    val typeCname get() = section.str("cname")
}

private fun papers() = StubServer.table("papers").map { it.asJsonObject }

private fun questionsOf(paper: JsonObject): List<Question> =
    (paper.getAsJsonArray("muban") ?: JsonArray()).map { it.asJsonObject }.flatMap { s ->
        (s.getAsJsonArray("shiti") ?: JsonArray()).map { Question(paper, s, it.asJsonObject) }
    }

/** Every question of the bank once (a question may sit in several papers). */
private fun bank(): List<Question> = papers().flatMap(::questionsOf).distinctBy { it.code }

/** The bank's questions of a subject or topic: its code, or a group code ("wdjs", "rcc") that the codes start with. */
private fun bankOf(typeCode: String) = bank().filter { it.paper.str("exam_typecode").startsWith(typeCode) }

/** The user's wrong questions (newest first) whose paper matches [typeCode] as in [bankOf]. */
private fun wrongOf(u: JsonObject, typeCode: String): List<Pair<JsonObject, Question>> {
    val byCode = bank().associateBy { it.code }
    return StubServer.table("wrong_questions").map { it.asJsonObject }
        .filter { it.str("account") == u.str("account") }
        .sortedByDescending { it.str("save_date") }
        .mapNotNull { w -> byCode[w.str("question_code")]?.let { w to it } }
        .filter { (w, q) ->
            (papers().firstOrNull { it.str("exam_id") == w.str("exam_id") } ?: q.paper).str("exam_typecode").startsWith(typeCode)
        }
}

private fun <T> page(list: List<T>, c: Call): List<T> {
    val limit = c["limit"].toIntOrNull() ?: 20
    val page = c["page"].toIntOrNull() ?: 1
    return list.drop((page - 1) * limit).take(limit)
}

private fun wrongList(c: Call): String = ok(page(wrongOf(loggedIn(c), c["type_code"]), c).map { (w, q) ->
    mapOf(
        "exam_id" to w.str("exam_id"), "question_code" to q.code,
        "ques_content" to q.q.str("prim_question").ifEmpty { q.q.str("secondQuestion") },
        "prim_pic" to q.q.str("primPic"), "save_date" to w.str("save_date") + ".0"
    )
})

/** Rule R1: the reply's own fields become the bean, so data (the question) and user_answer sit at top level. */
private fun answer(c: Call): String {
    val u = loggedIn(c)
    val q = bank().firstOrNull { it.code == c["question_code"] } ?: refuse("试题不存在")
    val wrong = StubServer.table("wrong_questions").map { it.asJsonObject }
        .lastOrNull { it.str("account") == u.str("account") && it.str("question_code") == q.code }
    val s = q.q
    val data = mapOf(
        "prim_question" to s.str("prim_question"), "second_question" to s.str("secondQuestion"),
        "second_pic" to s.str("secondPic"), "audio_files" to s.str("audio_files"), "primPic" to s.str("primPic"),
        "prim_pic" to s.str("primPic"), "original_text" to s.str("originalText"), "ref_answer" to s.str("ref_answer"),
        "answer_pic" to s.str("answer_pic"), "discription" to s.str("discription"), "disc_pic" to s.str("discPic"),
        "first" to s.str("first"), "second" to s.str("second"), "third" to s.str("third"),
        "fourth" to s.str("fourth"), "fifth" to s.str("fifth"), "first_pic" to s.str("firstPic"),
        "third_pic" to s.str("thirdPic"), "fourth_pic" to s.str("fourthPic"), "fifth_pic" to s.str("fifthPic"),
        "subprim_question" to "", "collect_date" to "", "exam_id" to c["exam_id"], "question_code" to q.code
    )
    return okRaw(mapOf("data" to data, "user_answer" to (wrong?.str("user_answer") ?: c["user_answer"])))
}

private fun deleteWrong(c: Call): String {
    val u = loggedIn(c)
    val rows = StubServer.table("wrong_questions")
    val mine = rows.filter { it.asJsonObject.str("account") == u.str("account") && it.asJsonObject.str("question_code") == c["question_code"] }
    if (mine.isEmpty()) refuse("该错题不存在")
    mine.forEach { rows.remove(it) }
    return ok(null, "删除成功")
}

private fun collectQuestion(c: Call): String {
    val u = loggedIn(c)
    val q = bank().firstOrNull { it.code == c["questioncode"] } ?: refuse("试题不存在")
    val rows = StubServer.table("question_favourites")
    if (rows.none { it.asJsonObject.str("account") == u.str("account") && it.asJsonObject.str("question_code") == q.code }) {
        rows.add(JsonObject().apply {
            addProperty("account", u.str("account")); addProperty("exam_id", c["examid"])
            addProperty("question_code", q.code); addProperty("collect_date", now())
            addProperty("prim_question", q.q.str("prim_question")); addProperty("ref_answer", q.q.str("ref_answer"))
            addProperty("discription", q.q.str("discription"))
        })
    }
    return ok(null, "收藏成功")
}

/** Subjects (course_type 1) and topics (course_type 3) of wrong.json; is_last 1 keeps the leaves only. */
private fun courseTypes(c: Call): String = ok(StubServer.table("course_types").map { it.asJsonObject }.filter {
    it.str("course_type") == c["course_type"] && (c["is_last"] != "1" || it.str("is_last") == "1")
})

/** Question counts per question type: the shape of both ErrorExamBean.Data and ExamTypeBean.CNameAndeName. */
private fun countByType(qs: List<Question>) = qs.groupBy { it.typeEname }.map { (ename, list) ->
    mapOf(
        "c_name" to list[0].typeCname, "e_name" to ename, "num" to list.size,
        "type_name" to list[0].typeCname, "type_code" to ename, "CName" to list[0].typeCname, "SubjectTypeEname" to ename
    )
}

private fun subjects(c: Call): String = ok(StubServer.table("course_types").map { it.asJsonObject }
    .filter { it.str("course_type") == "1" && it.str("is_last") == "1" && it.str("type_code").startsWith(c["typeCode"]) }
    .map { mapOf("typeCode" to it.str("type_code"), "typeName" to it.str("type_name")) })

/** "dx_2,pd_0," -> {dx=2}; a count that is not a number is refused. */
private fun counts(text: String): Map<String, Int> = text.split(',').filter { it.isNotBlank() }.associate {
    val name = it.substringBeforeLast('_')
    name to (it.substringAfterLast('_').toIntOrNull() ?: refuse("题目数量错误"))
}.filterValues { it > 0 }

/** Takes [n] of [from] for each type; more than there are is refused. */
private fun pick(from: List<Question>, wanted: Map<String, Int>): List<Question> {
    if (wanted.isEmpty()) refuse("请输入题目数量")
    return wanted.flatMap { (ename, n) ->
        val of = from.filter { it.typeEname == ename }
        if (n > of.size) refuse("题目数量超出题库数量")
        of.take(n)
    }
}

/** A new paper of [qs] in the papers table (sections by question type), listed in the user's [kind] history. */
private fun newPaper(u: JsonObject, kind: String, name: String, typeCode: String, timeLimit: Int, qs: List<Question>): JsonObject {
    val id = "G" + System.nanoTime()
    val muban = JsonArray()
    qs.groupBy { it.typeEname }.forEach { (_, list) ->
        muban.add(list[0].section.deepCopy().apply {
            add("shiti", JsonArray().also { a -> list.forEach { a.add(it.q.deepCopy()) } })
            addProperty("cunt", list.size)
        })
    }
    val paper = JsonObject().apply {
        addProperty("exam_id", id); addProperty("exam_name", name); addProperty("exam_typecode", typeCode)
        addProperty("exam_style", "4"); addProperty("time_limit", timeLimit); addProperty("count", qs.size)
        addProperty("exam_date", now()); add("muban", muban)
    }
    StubServer.table("papers").add(paper)
    StubServer.table("generated_papers").add(JsonObject().apply {
        addProperty("account", u.str("account")); addProperty("kind", kind); addProperty("exam_id", id)
    })
    return paper
}

/** Rule R1 (+R0): the paper itself is the reply; it is kept in the random history too. */
private fun paperFromWrong(c: Call): String {
    val u = loggedIn(c)
    val qs = pick(wrongOf(u, "").map { it.second }, counts(c["question_type"]))
    val paper = newPaper(u, "random", "错题组卷", "", 0, qs)
    return okRaw(paper.entrySet().associate { it.key to it.value })
}

private fun randomPaper(c: Call): String {
    val u = loggedIn(c)
    val d = JsonParser().parse(c["data"].ifEmpty { "{}" }).asJsonObject
    val qs = pick(bankOf(d.str("ExamTypeCode")).shuffled(), counts(d.str("QuestionType")))
    return ok(newPaper(u, "random", d.str("ExamName"), d.str("ExamTypeCode"), d.str("TimeLimit").toIntOrNull() ?: 0, qs).str("exam_id"))
}

private fun specialPaper(c: Call): String {
    val u = loggedIn(c)
    val n = c["Num"].toIntOrNull() ?: refuse("题目数量错误")
    val qs = pick(bankOf(c["ExamTypeCode"]).shuffled(), mapOf(c["SubjectTypeEname"] to n))
    newPaper(u, "special", c["ExamName"], c["ExamTypeCode"], c["TimeLimit"].toIntOrNull() ?: 0, qs)
    return ok(null, "组卷成功")
}

/** The user's papers of [kind], newest first, as CreatExamBean.Data. */
private fun history(u: JsonObject, kind: String) = StubServer.table("generated_papers").map { it.asJsonObject }
    .filter { it.str("account") == u.str("account") && it.str("kind") == kind }.reversed()
    .mapNotNull { g -> papers().firstOrNull { it.str("exam_id") == g.str("exam_id") } }
    .map {
        mapOf(
            "examID" to it.str("exam_id"), "examName" to it.str("exam_name"), "examDate" to it.str("exam_date"),
            "examStyle" to 4, "examtypecode" to it.str("exam_typecode"), "timeLimit" to (it.str("time_limit").toIntOrNull() ?: 0),
            "author" to "", "examtypeII" to "", "extField" to "", "str" to "", "templateCode" to "", "uuid" to ""
        )
    }

/** type "1": papers the user has submitted; "0": papers the user made and has not submitted yet. */
private fun myPapers(c: Call): String {
    val u = loggedIn(c)
    val done = StubServer.table("exam_attempts").map { it.asJsonObject }.filter { it.str("account") == u.str("account") }
        .map { it.str("exam_id") }.toSet()
    val made = StubServer.table("generated_papers").map { it.asJsonObject }.filter { it.str("account") == u.str("account") }
        .map { it.str("exam_id") }
    val ids = (if (c["type"] == "1") done.toList() else made.filter { it !in done }).reversed()
    return ok(page(ids.mapNotNull { id -> papers().firstOrNull { it.str("exam_id") == id } }.map {
        mapOf("exam_id" to it.str("exam_id"), "exam_name" to it.str("exam_name"), "exam_date" to it.str("exam_date"))
    }, c))
}
