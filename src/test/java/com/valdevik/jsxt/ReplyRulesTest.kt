/*
 * Checks the rules that reshape and read server replies, under Robolectric. The reshape helper
 * builds a 200 OkHttp response around a JSON body, runs it through
 * ConvertDataInterceptor.intercept and returns the rewritten body text, which the tests read back
 * with JSONObject. CommonData.parse is called directly to see which codes it accepts and what it
 * hands on. A Gson with EmptyDataFactory registered reads a reply that has no data field for
 * several target types. Initial.init is run with the same base as the request URL before every
 * interception.
 */
package com.valdevik.jsxt

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.valdevik.jsxt.bean.VideoDetailBean
import com.valdevik.jsxt.core.Initial
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.network.CommonData
import com.valdevik.jsxt.core.network.ConvertDataInterceptor
import com.valdevik.jsxt.core.network.EmptyDataFactory
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How replies are reshaped (ConvertDataInterceptor) and read (EmptyDataFactory, CommonData.parse) before any screen sees them. */
@RunWith(RobolectricTestRunner::class)
class ReplyRulesTest {
    /**
     * Every reshaped request URL is this base plus a path, and the same base goes to Initial.init,
     * so the tests' paths are relative to it.
     */
    private val base = "http://www.api-host.example"
    /**
     * The same media type is given to the response body and to intercept.
     */
    private val json = MediaType.parse("application/json")!!

    /**
     * The interceptor takes the response and, separately, the URL, the raw body text and the media
     * type, so the same body is passed twice: once inside the response and once as text.
     */
    private fun reshape(path: String, body: String): String {
        // This runs again on every call, so each interception starts from an app initialised with
        // this base.
        Initial.init(RuntimeEnvironment.getApplication(), base)
        val url = base + path
        val response = Response.Builder().request(Request.Builder().url(url).build()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(ResponseBody.create(json, body)).build()
        // The rewritten body is read once with string(); an OkHttp response body can be consumed
        // only once.
        return ConvertDataInterceptor().intercept(response, url, body, json).body()!!.string()
    }

    @Test
    fun listedUrlsAreNestedWholeUnderData() {
        // The login path is one of the listed URLs. The whole original object is expected under
        // data, while code stays at the top level.
        val out = JSONObject(reshape("/api/jwtuser/login.action", """{"code":1,"msg":"ok","jwttoken":"t","list":[1]}"""))
        assertEquals(1, out.getInt("code"))
        assertEquals("t", out.getJSONObject("data").getString("jwttoken"))
        // Not moved: the listed keys stay inside the nested body.
        assertEquals(1, out.getJSONObject("data").getJSONArray("list").length())
        // A missing code leaves no code, which parse then refuses.
        assertFalse(JSONObject(reshape("/api/jwtuser/login.action", """{"msg":"x"}""")).has("code"))
    }

    @Test
    fun otherUrlsMoveTheLastListedContainerToData() {
        // Both list and calendar hold containers, while user holds a plain string.
        val out = JSONObject(reshape("/api/other", """{"code":1,"list":[1,2],"calendar":{"a":1},"user":"plain"}"""))
        // calendar comes after list in the key order, so it wins; a plain value stays where it is.
        assertEquals(1, out.getJSONObject("data").getInt("a"))
        // Both containers leave the top level, although only calendar's value ends up under data.
        assertFalse(out.has("list"))
        assertEquals("plain", out.getString("user"))
    }

    @Test
    fun randomExamsRenamesChildrenEverywhereAndNonJsonPassesThrough() {
        // On the randomExams path "children" is renamed both as a key inside shiti and as the
        // value of msg. The rename therefore reaches the text, not only keys.
        val out = reshape("/app/randomExams", """{"code":1,"msg":"children","shiti":[{"children":[]}]}""")
        assertTrue(out.contains("\"childrens\":[]") && out.contains("\"msg\":\"childrens\""))
        // A top-level array is not an object and comes back unchanged.
        assertEquals("[1,2]", reshape("/api/other", "[1,2]"))
    }

    @Test
    fun parseRefusesOtherCodesAndHandsOnEmptyText() {
        try {
            // Any code other than 1 makes parse throw RequestException, carrying that code and
            // msg. The AssertionError after it is reached only if parse returns.
            CommonData(9, "登录账号异常", "x").parse { }
            throw AssertionError("code 9 must be refused")
        } catch (e: RequestException) {
            assertEquals(9, e.code)
            assertEquals("登录账号异常", e.message)
        }
        var got: Any? = null
        // Code 1 with null data still calls the block, handing it an empty string for a String
        // type.
        CommonData<String>(1, "", null).parse { got = it }
        assertEquals("", got)
    }

    @Test
    fun aReplyWithoutDataHandsOnTheEmptyValueOfItsType() {
        // With this factory registered, a reply without a data field is filled per target type
        // when it is read.
        val gson = GsonBuilder().registerTypeAdapterFactory(EmptyDataFactory).create()
        fun read(type: TypeToken<*>): Any? {
            var got: Any? = null
            // The same JSON, which has no data field, is read into CommonData of the token's type.
            // The declared CommonData<Any> does not choose the value's class; the TypeToken does.
            gson.fromJson<CommonData<Any>>("""{"code":1,"msg":""}""", type.type).parse { got = it }
            return got
        }
        // A String target gives "", a list gives an empty list, and a bean gives a new instance
        // rather than null.
        assertEquals("", read(object : TypeToken<CommonData<String>>() {}))
        assertEquals(emptyList<String>(), read(object : TypeToken<CommonData<List<String>>>() {}))
        assertTrue(read(object : TypeToken<CommonData<VideoDetailBean>>() {}) is VideoDetailBean)
    }
}
