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
    "/app/getErrQuestionNum" to { c: Call -> ok(countByType(wrongOf(loggedIn(c), c["type_code"]).map { it.str("e_name") to it.str("c_name") })) },
    "/app/randomExams" to ::paperFromWrong,
    "/app/getByGrandTypeCode" to ::subjects,
    "/exercise/getCNameByCode.action" to { c: Call -> ok(countByType(bankOf(c["ExamTypeCode"]).map { it.typeEname to it.section.str("cname") })) },
    "/random/getRandomExam.action" to ::randomPaper,
    "/exercise/getExerciseExam.action" to ::specialPaper,
    "/random/showExam.action" to { c: Call -> ok(page(history(loggedIn(c), "random"), c)) },
    "/exercise/showExam.action" to { c: Call -> ok(page(history(loggedIn(c), "special"), c)) },
    "/api/examcollect/getNotAnswerExamList.action" to ::myPapers
)

/** A question of the bank with the paper section it was first found in (its type: cname, ename, basic, grade). */
private class Question(val paper: JsonObject, val section: JsonObject, val q: JsonObject) {
    val code get() = q.str("question_code")
    val typeEname get() = section.str("ename")
}

private fun objects(table: String) = StubServer.table(table).map { it.asJsonObject }
private fun papers() = objects("papers")
private fun sections(p: JsonObject) = (p.getAsJsonArray("muban") ?: JsonArray()).map { it.asJsonObject }
private fun shiti(s: JsonObject) = (s.getAsJsonArray("shiti") ?: JsonArray()).map { it.asJsonObject }

/** Every top-level question of the exam area's papers once (a question may sit in several papers). */
private fun bank(): List<Question> =
    papers().flatMap { p -> sections(p).flatMap { s -> shiti(s).map { Question(p, s, it) } } }.distinctBy { it.code }

/** The bank's questions of a subject or topic: its code, or a group code ("wdjs", "rcc", "") that the codes start with. */
private fun bankOf(typeCode: String) = bank().filter { it.paper.str("exam_typecode").startsWith(typeCode) }

/** The children of a group question. */
private fun children(q: JsonObject) = q.getAsJsonArray("children")?.map { it.asJsonObject } ?: emptyList()

/** A question, or a sub-question inside a group question, by its code. */
private fun anyQuestion(code: String): JsonObject? =
    bank().flatMap { listOf(it.q) + children(it.q) }.firstOrNull { it.str("question_code") == code }

/** The top-level question holding [code] (itself, or the group question of a sub-question). */
private fun topCode(code: String): String =
    bank().firstOrNull { it.code == code || children(it.q).any { c -> c.str("question_code") == code } }?.code ?: code

/** The user's wrong questions (rows the exam area records on submit), newest first, whose paper's type matches [typeCode]. */
private fun wrongOf(u: JsonObject, typeCode: String): List<JsonObject> = objects("wrong_questions")
    .filter { it.str("account") == u.str("account") && it.str("type_code").startsWith(typeCode) }
    .sortedByDescending { it.str("save_date") }

private fun <T> page(list: List<T>, c: Call): List<T> {
    val limit = c["limit"].toIntOrNull() ?: 20
    val page = c["page"].toIntOrNull() ?: 1
    return list.drop((page - 1) * limit).take(limit)
}

private fun wrongList(c: Call): String = ok(page(wrongOf(loggedIn(c), c["type_code"]), c).map {
    mapOf(
        "exam_id" to it.str("exam_id"), "question_code" to it.str("question_code"), "ques_content" to it.str("ques_content"),
        "prim_pic" to it.str("prim_pic"), "save_date" to it.str("save_date")
    )
})

/** The app nests this reply whole under data, so data (the question) and user_answer sit at top level. */
private fun answer(c: Call): String {
    val u = loggedIn(c)
    val s = anyQuestion(c["question_code"]) ?: refuse("试题不存在")
    val wrong = wrongOf(u, "").firstOrNull { it.str("question_code") == c["question_code"] }
    fun f(vararg keys: String) = keys.map { s.str(it) }.firstOrNull { it.isNotEmpty() } ?: ""
    val data = mapOf(
        "prim_question" to f("prim_question", "primQuestion"), "second_question" to f("secondQuestion"),
        "second_pic" to f("secondPic"), "audio_files" to f("audio_files", "audioFiles"), "primPic" to f("primPic"),
        "prim_pic" to f("primPic"), "original_text" to f("originalText"), "ref_answer" to f("ref_answer"),
        "answer_pic" to f("answer_pic", "answerPic"), "discription" to f("discription"), "disc_pic" to f("discPic"),
        "first" to f("first"), "second" to f("second"), "third" to f("third"), "fourth" to f("fourth"), "fifth" to f("fifth"),
        "first_pic" to f("firstPic"), "third_pic" to f("thirdPic"), "fourth_pic" to f("fourthPic"), "fifth_pic" to f("fifthPic"),
        "subprim_question" to "", "collect_date" to "", "exam_id" to c["exam_id"], "question_code" to c["question_code"]
    )
    return okRaw(mapOf("data" to data, "user_answer" to (wrong?.str("user_answer") ?: c["user_answer"])))
}

private fun deleteWrong(c: Call): String {
    val u = loggedIn(c)
    val gone = StubServer.table("wrong_questions").removeAll {
        it.asJsonObject.str("account") == u.str("account") && it.asJsonObject.str("question_code") == c["question_code"]
    }
    if (!gone) refuse("该错题不存在")
    return ok(null, "删除成功")
}

/** The same favourite record as the exam area's question favourites (questioncollect under another path). */
private fun collectQuestion(c: Call): String {
    val u = loggedIn(c)
    val q = anyQuestion(c["questioncode"]) ?: refuse("试题不存在")
    val table = StubServer.table("question_favourites")
    table.removeAll { it.asJsonObject.str("account") == u.str("account") && it.asJsonObject.str("question_code") == c["questioncode"] }
    table.add(JsonObject().apply {
        addProperty("account", u.str("account")); addProperty("exam_id", c["examid"])
        addProperty("question_code", c["questioncode"]); addProperty("collect_date", now())
        listOf("prim_question", "ref_answer", "discription").forEach { addProperty(it, q.str(it)) }
    })
    awardPoints(u.str("account"), "14")
    return ok(null, "收藏成功")
}

/** Counts per question type, in the shape of both ErrorExamBean.Data and ExamTypeBean.CNameAndeName. */
private fun countByType(rows: List<Pair<String, String>>) = rows.groupBy { it.first }.map { (ename, list) ->
    val cname = list[0].second
    mapOf("c_name" to cname, "e_name" to ename, "num" to list.size, "type_name" to cname, "type_code" to ename,
        "CName" to cname, "SubjectTypeEname" to ename)
}

/** The subjects (exam types of kind 1) under a grade type code; an empty code gives them all. */
private fun subjects(c: Call): String = ok(objects("exam_types")
    .filter { it.str("kind") == "1" && it.str("grand").startsWith(c["typeCode"]) }
    .map { mapOf("typeCode" to it.str("type_code"), "typeName" to it.str("type_name")) })

/** "dx_2,pd_0," -> {dx=2}: the app's count string, one "<e_name>_<count>," a type. */
private fun counts(text: String): Map<String, Int> = text.split(',').filter { it.isNotBlank() }.associate {
    it.substringBeforeLast('_') to (it.substringAfterLast('_').toIntOrNull() ?: refuse("题目数量错误"))
}.filterValues { it > 0 }

/** Takes the wanted count of each type from [from]; more than there are is refused. */
private fun pick(from: List<Question>, wanted: Map<String, Int>): List<Question> {
    if (wanted.isEmpty()) refuse("请输入题目数量")
    return wanted.flatMap { (ename, n) ->
        val of = from.filter { it.typeEname == ename }
        if (n > of.size) refuse("题目数量超出题库数量")
        of.take(n)
    }
}

/** A new paper of [qs] in papers, in the ExamBean shape (exam_style "3"; sections by question type), listed in the user's [kind] history. */
private fun newPaper(u: JsonObject, kind: String, name: String, typeCode: String, timeLimit: Int, qs: List<Question>): JsonObject {
    val id = "G" + (StubServer.table("generated_papers").size() + 1)
    val muban = JsonArray()
    qs.groupBy { it.typeEname }.forEach { (_, list) ->
        muban.add(JsonObject().apply {
            listOf("cname", "ename", "basic", "grade", "basicName").forEach { k -> addProperty(k, list[0].section.str(k)) }
            addProperty("cunt", list.size)
            add("shiti", JsonArray().also { a -> list.forEach { a.add(it.q.deepCopy()) } })
        })
    }
    val paper = JsonObject().apply {
        addProperty("exam_id", id); addProperty("exam_name", name); addProperty("exam_typecode", typeCode)
        addProperty("exam_style", "3"); addProperty("exam_date", now()); addProperty("time_limit", timeLimit)
        addProperty("count", qs.size); add("muban", muban)
    }
    StubServer.table("papers").add(paper)
    StubServer.table("generated_papers").add(JsonObject().apply {
        addProperty("account", u.str("account")); addProperty("kind", kind); addProperty("exam_id", id)
    })
    return paper
}

/** 错题组卷 (nested whole under data, "children" renamed): the wanted count of each type of the user's wrong questions,
 * newest first; the paper is the reply and is kept in the random history. */
private fun paperFromWrong(c: Call): String {
    val u = loggedIn(c)
    val byCode = bank().associateBy { it.code }
    val wrong = wrongOf(u, "").mapNotNull { byCode[topCode(it.str("question_code"))] }.distinctBy { it.code }
    val paper = newPaper(u, "random", "错题组卷", "", 0, pick(wrong, counts(c["question_type"])))
    return okRaw(paper.entrySet().associate { it.key to it.value })
}

/** 随机组卷: the wanted count of each type drawn at random from the subject's questions; replies the new paper's id. */
private fun randomPaper(c: Call): String {
    val u = loggedIn(c)
    val d = try { JsonParser().parse(c["data"]).asJsonObject } catch (e: Exception) { refuse("参数错误") }
    val qs = pick(bankOf(d.str("ExamTypeCode")).shuffled(), counts(d.str("QuestionType")))
    return ok(newPaper(u, "random", d.str("ExamName"), d.str("ExamTypeCode"), d.str("TimeLimit").toIntOrNull() ?: 0, qs).str("exam_id"))
}

/** 专项练习: Num questions of one type drawn at random from the subject's questions. */
private fun specialPaper(c: Call): String {
    val u = loggedIn(c)
    val n = c["Num"].toIntOrNull() ?: refuse("题目数量错误")
    val qs = pick(bankOf(c["ExamTypeCode"]).shuffled(), mapOf(c["SubjectTypeEname"] to n))
    newPaper(u, "special", c["ExamName"], c["ExamTypeCode"], c["TimeLimit"].toIntOrNull() ?: 0, qs)
    return ok(null, "组卷成功")
}

/** The user's papers of [kind], newest first, as CreatExamBean.Data. */
private fun history(u: JsonObject, kind: String) = objects("generated_papers")
    .filter { it.str("account") == u.str("account") && it.str("kind") == kind }.reversed()
    .mapNotNull { g -> papers().firstOrNull { it.str("exam_id") == g.str("exam_id") } }
    .map {
        mapOf(
            "examID" to it.str("exam_id"), "examName" to it.str("exam_name"), "examDate" to it.str("exam_date"),
            "examStyle" to 3, "examtypecode" to it.str("exam_typecode"), "timeLimit" to (it.str("time_limit").toIntOrNull() ?: 0),
            "author" to "", "examtypeII" to "", "extField" to "", "str" to "", "templateCode" to "", "uuid" to ""
        )
    }

/** type "1": papers the user has submitted; "0": papers the user made and has not submitted yet. Newest first. */
private fun myPapers(c: Call): String {
    val u = loggedIn(c)
    val done = objects("exam_attempts").filter { it.str("account") == u.str("account") }.map { it.str("exam_id") }
    val made = objects("generated_papers").filter { it.str("account") == u.str("account") }.map { it.str("exam_id") }
    val ids = (if (c["type"] == "1") done.distinct() else made.filter { it !in done }).reversed()
    return ok(page(ids.mapNotNull { id -> papers().firstOrNull { it.str("exam_id") == id } }.map {
        mapOf("exam_id" to it.str("exam_id"), "exam_name" to it.str("exam_name"), "exam_date" to it.str("exam_date"))
    }, c))
}
