// Stand-in backend, library area: textbooks, red pavilions by province, this day in party history, party-history courses.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun libraryRoutes(): Routes = mapOf(
    "/texbook/getTexBookList.action" to { c: Call -> ok(paged(rows("textbooks"), c)) },
    "/texbook/getTexBookTypeDetail.action" to { c: Call ->
        ok(rows("textbooks").firstOrNull { it.str("textbook_code") == c["textbookcode"] } ?: refuse("教材不存在"))
    },
    "/redpavilion/getProvinceList.action" to { _: Call -> ok(rows("red_provinces")) },
    "/redpavilion/getRedPavilionByProvince.action" to { c: Call ->
        ok(paged(rows("red_pavilions").filter { c["p_id"].isEmpty() || it.str("p_id") == c["p_id"] }, c))
    },
    "/module/history_today.action" to ::historyToday,
    "/module/history_today_list.action" to ::historyTodayPlay,
    "/partyHistory/getLearnEducation.action" to { c: Call ->
        val num = c["num"].toIntOrNull() ?: 4
        ok(mapOf("list" to rows("ds_types").map { t -> t.deepCopy().apply { add("list", gsonTree(dsCourses(t.str("type_code")).take(num))) } }))
    },
    "/partyHistory/partyHistory.action" to { c: Call -> ok(mapOf("list" to paged(dsCourses(c["first_subject"]), c))) }
)

private fun rows(name: String) = StubServer.table(name).map { it.asJsonObject }

private fun gsonTree(list: List<JsonObject>) = JsonArray().apply { list.forEach { add(it) } }

private fun dsCourses(typeCode: String) = rows("ds_courses").filter { it.str("first_subject") == typeCode }

/** The page asked for (from 1), of `limit` rows (20 when not sent). */
private fun <T> paged(list: List<T>, c: Call): List<T> {
    val limit = c["limit"].toIntOrNull() ?: 20
    val page = c["page"].toIntOrNull() ?: 1
    return list.drop((page - 1).coerceAtLeast(0) * limit).take(limit)
}

/** library.json history_today_note: entries are keyed by day-of-month; the month asked for is sent back on each. */
private fun historyOn(month: String, day: String) = rows("history_today")
    .filter { it.str("red_day") == day.trimStart('0') }
    .map { it.deepCopy().apply { addProperty("red_month", month) } }

private fun historyToday(c: Call): String {
    val day = historyOn(c["month"], c["day"])
    return ok(mapOf("list" to paged(day, c), "today" to day.firstOrNull()))
}

/** The entry and the other entries of its day. */
private fun historyTodayPlay(c: Call): String {
    val entry = rows("history_today").firstOrNull { it.str("rid") == c["id"] } ?: refuse("内容不存在")
    return ok(mapOf("list" to rows("history_today").filter { it.str("red_day") == entry.str("red_day") && it != entry }, "today" to entry))
}
