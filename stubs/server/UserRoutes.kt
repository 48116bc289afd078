// Stand-in backend, account area: login, registration, SMS codes, account settings, feedback, points, open flags.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

private const val RELOGIN = "登录账号异常，请重新登录！"

/** The string fields of UserInfoBean, sent as "" where a user has none. */
private val INFO_FIELDS = listOf(
    "account", "college_name", "creden_tialsSalt", "depart_ment", "email", "is_teacher", "last_loginip",
    "last_logintime", "locked", "major", "phone", "province", "reg_date", "role", "sex", "start_year", "token", "user_name"
)

fun userRoutes(): Routes = mapOf(
    "/api/jwtuser/login.action" to ::login,
    "/api/regist.action" to ::register,
    "/api/identifyingCode.action" to { c: Call -> sendSms(c, "register") },
    "/api/updetePwdIdentifyingCode" to { c: Call -> sendSms(c, "forgot") },
    "/api/updetePhoneIdentifyingCode" to { c: Call -> sendSms(c, "phone") },
    "/api/updatePasswordByPhone.action" to ::forgotPwd,
    "/api/selectUserInfo" to { c: Call -> ok(userInfo(loggedIn(c))) },
    "/api/updateUserInfo.action" to ::updateUserInfo,
    "/api/user/updatepwd.action" to ::changePwd,
    "/api/updateUserPhone" to ::changePhone,
    "/errorReport/addFeedback.action" to ::feedback,
    "/integral/selectAllIntegral.action" to ::integral,
    "/user/getIsOpenList.action" to { _: Call -> ok(StubServer.data.getAsJsonObject("config")) }
)

fun loggedIn(c: Call): JsonObject = c.user ?: refuse(RELOGIN, 9)

fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

private fun login(c: Call): String {
    val u = StubServer.userBy("account", c["account"])
    if (u == null || u.str("pass_word") != c["password"]) refuse("账号或密码错误")
    val token = UUID.randomUUID().toString().replace("-", "")
    StubServer.sessions[token] = u
    u.addProperty("token", token)
    u.addProperty("last_logintime", now())
    awardPoints(u.str("account"), "1")
    val user = mapOf("account" to u.str("account"), "collegename" to u.str("college_name"),
        "phone" to u.str("phone"), "username" to u.str("user_name"))
    return okRaw(mapOf("jwttoken" to token, "user" to user), "登录成功")
}

private fun register(c: Call): String {
    if (StubServer.userBy("account", c["account"]) != null) refuse("该账号已存在")
    if (StubServer.userBy("phone", c["phone"]) != null) refuse("该手机号已注册")
    checkSms(c["code"], "register", c["phone"])
    StubServer.table("users").add(JsonObject().apply {
        addProperty("account", c["account"])
        addProperty("phone", c["phone"])
        addProperty("pass_word", c["password"])
        addProperty("reg_date", now())
    })
    return ok(JsonObject(), "注册成功")
}

/** Sends (prints) an SMS code for [purpose] once the picture code shown for that phone is typed right. */
private fun sendSms(c: Call, purpose: String): String {
    val phone = c["phone"]
    if (phone.isEmpty() || StubServer.picCodes[phone] != c["vcode"]) refuse("图片验证码错误")
    StubServer.picCodes.remove(phone)
    val code = StubServer.newCode()
    StubServer.smsCodes["$purpose:$phone"] = code
    println("[stub-server] sms code for $phone: $code")
    return ok(null, "发送成功")
}

private fun checkSms(code: String, purpose: String, phone: String) {
    if (code.isEmpty() || StubServer.smsCodes["$purpose:$phone"] != code) refuse("短信验证码错误")
    StubServer.smsCodes.remove("$purpose:$phone")
}

private fun forgotPwd(c: Call): String {
    val u = StubServer.userBy("phone", c["phone"]) ?: refuse("该手机号未注册")
    checkSms(c["code"], "forgot", c["phone"])
    u.addProperty("pass_word", c["password"])
    return ok(null, "修改成功")
}

private fun userInfo(u: JsonObject) = u.deepCopy().apply {
    INFO_FIELDS.filter { !has(it) }.forEach { addProperty(it, "") }
    if (!has("manager_id")) addProperty("manager_id", 0)
    addProperty("pass_word", "")
}

private fun updateUserInfo(c: Call): String {
    val u = loggedIn(c)
    val changes = try { JsonParser().parse(c["data"]).asJsonObject } catch (e: Exception) { refuse("参数错误") }
    changes.entrySet().filter { it.key !in setOf("account", "pass_word", "token") }.forEach { u.add(it.key, it.value) }
    return ok(null, "修改成功")
}

private fun changePwd(c: Call): String {
    val u = loggedIn(c)
    if (u.str("pass_word") != c["password"]) refuse("原密码错误")
    u.addProperty("pass_word", c["newpassword"])
    return ok(null, "修改成功")
}

/** The code was sent to the old phone (the field `phone`, prefilled from the session). */
private fun changePhone(c: Call): String {
    val u = loggedIn(c)
    if (u.str("phone") != c["phone"]) refuse("原手机号不正确")
    if (StubServer.userBy("phone", c["newPhone"]) != null) refuse("该手机号已注册")
    checkSms(c["code"], "phone", c["phone"])
    u.addProperty("phone", c["newPhone"])
    return ok(null, "修改成功")
}

private fun feedback(c: Call): String {
    StubServer.table("feedback").add(JsonObject().apply {
        c.fields.forEach { (k, v) -> addProperty(k, v) }
        addProperty("user", c.user?.str("account"))
        addProperty("date", now())
    })
    c.user?.let { awardPoints(it.str("account"), "15") }
    return ok(null, "提交成功")
}

private fun points(account: String, source: String? = null, date: String? = null) = StubServer.table("integral")
    .map { it.asJsonObject }
    .filter { it.str("account") == account && (source == null || it.str("source") == source) && (date == null || it.str("date") == date) }
    .sumOf { it.str("num").toInt() }

/** Records the points of rule [source] (data.json integral_rules) for today, within its daily limit. */
fun awardPoints(account: String, source: String) {
    val rule = StubServer.table("integral_rules").map { it.asJsonObject }.firstOrNull { it.str("source") == source } ?: return
    val today = LocalDate.now().toString()
    val one = rule.str("one_num").toInt()
    if (points(account, source, today) + one > rule.str("limit_num").toInt()) return
    StubServer.table("integral").add(JsonObject().apply {
        addProperty("account", account)
        addProperty("source", source)
        addProperty("num", one)
        addProperty("date", today)
    })
}

/** integral_list[0] holds the total; intbehavior_list one row per rule the user earned points by today, with its sum. */
private fun integral(c: Call): String {
    val account = (c.user ?: StubServer.userBy("account", c["account"]) ?: refuse(RELOGIN, 9)).str("account")
    val today = LocalDate.now().toString()
    val total = mapOf("account" to account, "integral_date" to today, "integral_num" to points(account).toString(), "product_type" to "")
    val rows = StubServer.table("integral_rules").map { r ->
        r.asJsonObject.deepCopy().apply { addProperty("sum", points(account, str("source"), today).toString()) }
    }.filter { it.str("sum") != "0" }
    return ok(mapOf("integral_list" to listOf(total), "intbehavior_list" to rows))
}
