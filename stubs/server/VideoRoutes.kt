// Stand-in backend, course video area: course detail and catalogue, plays and reported positions, course favourites,
// the course's teacher, its related papers (the list only), its courseware and the files that links to, daily lessons.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

fun videoRoutes(): Routes = mapOf(
    "/api/LecturerRc/getCourses" to ::courses,
    "/VideoDetail/VideoDetail.action" to ::detail,
    "/api/LecturerRc/videoPlay.action" to ::play,
    "/api/LecturerRc/replay.action" to ::replay,
    "/api/LecturerRc/CourseCollect" to ::collect,
    "/api/LecturerRc/getLecturerDetail" to { c: Call -> ok(teacherOf(courseOf(c))) },
    "/api/LecturerRc/getRelevantPapers" to ::papers,
    "/api/LecturerRc/getTeachingResources" to ::courseware,
    "/every/getEveryList.action" to ::dailyLessons
)

private fun rows(table: String) = StubServer.table(table).map { it.asJsonObject }

private fun course(id: String) = rows("video_courses").firstOrNull { it.str("course_id") == id }

private fun courseOf(c: Call) = course(c["course_id"]) ?: refuse("课程不存在")

private fun teacherOf(course: JsonObject) = rows("video_teachers").first { it.str("speaker_code") == course.str("speaker_code") }

/** Page `page` (from 1) of `limit` rows. */
private fun <T> List<T>.page(c: Call): List<T> {
    val limit = c["limit"].toIntOrNull() ?: 20
    return drop(((c["page"].toIntOrNull() ?: 1) - 1) * limit).take(limit)
}

private fun ownRow(table: String, account: String, courseId: String) =
    rows(table).firstOrNull { it.str("account") == account && it.str("course_id") == courseId }

private fun isCollected(c: Call, courseId: String) =
    if (c.user != null && ownRow("course_collects", c.user!!.str("account"), courseId) != null) 1 else 0

/** The catalogue of the course named in the field `data` ({"course_id"}). */
private fun courses(c: Call): String {
    val id = JsonParser().parse(c["data"]).asJsonObject.str("course_id")
    val whole = course(id) ?: return ok(emptyList<Any>())
    val parts = rows("video_courses").filter { it.str("parent_code") == id }.sortedBy { it.str("course_no").toInt() }
    // A course without parts is its own only entry, where "-1" stands for the course itself.
    val entries = if (parts.isEmpty()) listOf("-1" to whole) else parts.map { it.str("course_id") to it }
    return ok(entries.map { (entryId, it) -> mapOf("course_id" to entryId, "course_name" to it.str("course_name"), "type" to 0) })
}

/** The course's detail, its fields at the top level (the app nests them under data). */
private fun detail(c: Call): String {
    val course = courseOf(c)
    return okRaw(mapOf(
        "course_id" to course.str("course_id"), "course_image" to course.str("course_image"),
        "course_intro" to course.str("course_intro"), "course_name" to course.str("course_name"),
        "course_speakname" to teacherOf(course).str("speaker_name"), "is_collection" to isCollected(c, course.str("course_id")),
        "update_time" to course.str("update_time"), "video_intro" to course.str("video_intro"),
        "video_url" to course.str("course_id"), "xl_courseid" to course.str("parent_code")
    ))
}

/** Starts a video for the user: the play is counted, and the position last reported for it comes back. */
private fun play(c: Call): String {
    val account = loggedIn(c).str("account")
    val course = courseOf(c)
    val teacher = teacherOf(course)
    val record = ownRow("video_plays", account, course.str("course_id")) ?: JsonObject().apply {
        addProperty("account", account)
        addProperty("course_id", course.str("course_id"))
        addProperty("time", 0L)
        addProperty("play_count", 0)
        StubServer.table("video_plays").add(this)
    }
    record.addProperty("play_count", record.get("play_count").asInt + 1)
    record.addProperty("play_date", now())
    val fields = listOf("course_id", "course_image", "course_intro", "course_keywords", "course_name", "cpdf_url",
        "cwppt_url", "pdf_name", "ppt_name", "solicit_url", "update_time", "video_intro")
    return ok(fields.associateWith { course.str(it) } + mapOf(
        "course_speakname" to teacher.str("speaker_name"), "position_title" to teacher.str("position_title"),
        "cover_url" to course.str("course_image"), "firstparentcode" to course.str("parent_code"),
        "xl_courseid" to course.str("parent_code"), "video_url" to course.str("course_id"), "title_url" to "",
        "end_url" to "", "is_true" to 1, "is_collection" to isCollected(c, course.str("course_id")),
        "list" to course.getAsJsonArray("list"), "video_watchtime" to record.get("time").asLong
    ))
}

/** The position (ms) the user reached in a video; watching earns the video points of the day. */
private fun replay(c: Call): String {
    val account = loggedIn(c).str("account")
    val course = courseOf(c)
    val record = ownRow("video_plays", account, course.str("course_id")) ?: JsonObject().apply {
        addProperty("account", account)
        addProperty("course_id", course.str("course_id"))
        addProperty("play_count", 0)
        StubServer.table("video_plays").add(this)
    }
    record.addProperty("time", c["time"].toLongOrNull() ?: refuse("参数错误"))
    record.addProperty("update_time", now())
    awardPoints(account, "2")
    return ok(null, "记录成功")
}

/** One call both ways: a course the user has favourited is removed, any other is added. */
private fun collect(c: Call): String {
    val account = loggedIn(c).str("account")
    val courseId = courseOf(c).str("course_id")
    val table = StubServer.table("course_collects")
    val had = ownRow("course_collects", account, courseId)
    if (had != null) {
        table.remove(had)
    } else {
        table.add(JsonObject().apply {
            addProperty("account", account)
            addProperty("course_id", courseId)
            addProperty("collect_date", now())
        })
    }
    val state = if (had == null) 1 else 0
    val total = rows("course_collects").count { it.str("course_id") == courseId }
    return okRaw(mapOf("iscollect" to state, "is_collection" to state, "collectTotal" to total, "collect_total" to total),
        if (state == 1) "收藏成功" else "取消成功")
}

private fun papers(c: Call): String =
    ok(rows("video_papers").filter { it.str("course_id") == c["course_id"] }.page(c))

private fun courseware(c: Call): String {
    val course = courseOf(c)
    return ok(listOf("cpdf_url", "cwppt_url", "pdf_name", "ppt_name").associateWith { course.str(it) })
}

/** One lesson a day, in turn from the pool since its start: today's first, then the days before. */
private fun dailyLessons(c: Call): String {
    val lessons = StubServer.data.getAsJsonObject("daily_lessons")
    val start = LocalDate.parse(lessons.str("start"))
    val pool = lessons.getAsJsonArray("pool")
    val days = generateSequence(LocalDate.now()) { it.minusDays(1) }.takeWhile { !it.isBefore(start) }.toList()
    return ok(days.page(c).map { day ->
        pool[((day.toEpochDay() - start.toEpochDay()) % pool.size()).toInt()].asJsonObject.deepCopy().apply {
            addProperty("every_name", "${day.monthValue}月${day.dayOfMonth}日 ${str("course_name")}")
            addProperty("update_time", day.toString())
        }
    })
}

/** What GET /dmt/PDF/<cpdf_url>.pdf or /dmt/PPT/<cwppt_url>.pptx answers for a course's courseware; null for no such file. */
fun coursewareFile(path: String): ByteArray? {
    val (kind, name) = Regex("/dmt/(PDF/.+\\.pdf|PPT/.+\\.pptx)").matchEntire(path)?.groupValues?.get(1)
        ?.let { it.substring(0, 3) to it.substring(4).substringBeforeLast('.') } ?: return null
    val field = if (kind == "PDF") "cpdf_url" else "cwppt_url"
    if (name.isEmpty() || rows("video_courses").none { it.str(field) == name }) return null
    return if (kind == "PDF") pdf(name) else pptx(name)
}

/** A one-page PDF that shows [text] (ASCII). */
private fun pdf(text: String): ByteArray {
    val content = "BT /F1 18 Tf 72 720 Td ($text) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.US_ASCII)
}

/** A slides package (the parts that name it a presentation) titled [title]. */
private fun pptx(title: String): ByteArray {
    val ns = "http://schemas.openxmlformats.org"
    val parts = mapOf(
        "[Content_Types].xml" to """<Types xmlns="$ns/package/2006/content-types"><Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/><Default Extension="xml" ContentType="application/xml"/><Override PartName="/ppt/presentation.xml" ContentType="application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"/><Override PartName="/docProps/core.xml" ContentType="application/vnd.openxmlformats-package.core-properties+xml"/></Types>""",
        "_rels/.rels" to """<Relationships xmlns="$ns/package/2006/relationships"><Relationship Id="rId1" Type="$ns/officeDocument/2006/relationships/officeDocument" Target="ppt/presentation.xml"/><Relationship Id="rId2" Type="$ns/package/2006/relationships/metadata/core-properties" Target="docProps/core.xml"/></Relationships>""",
        "ppt/presentation.xml" to """<p:presentation xmlns:p="$ns/presentationml/2006/main"><p:sldSz cx="9144000" cy="6858000"/><p:notesSz cx="6858000" cy="9144000"/></p:presentation>""",
        "docProps/core.xml" to """<cp:coreProperties xmlns:cp="$ns/package/2006/metadata/core-properties" xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:title>$title</dc:title></cp:coreProperties>"""
    )
    val bytes = ByteArrayOutputStream()
    ZipOutputStream(bytes).use { zip ->
        parts.forEach { (name, xml) ->
            zip.putNextEntry(ZipEntry(name))
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n$xml").toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
    }
    return bytes.toByteArray()
}
