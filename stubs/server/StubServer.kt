// Stand-in for the app's backend (http://www.api-host.example and its image/page hosts), which cannot be had; it also
// answers HTTPS (port 443) with a certificate of its own, which the test JVM trusts (javax.net.ssl.trustStore).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** One area's endpoints: request path (always with a leading "/") to the handler that returns the JSON text. */
typealias Routes = Map<String, (Call) -> String>

/** Thrown by [refuse]: the server answers [body] instead of the handler's result. */
class Refusal(val body: String) : Exception()

/** Ends the handler with `{"code":code,"msg":msg}`. */
fun refuse(msg: String, code: Int = 0): Nothing = throw Refusal(fail(msg, code))

private val gson = Gson()

/** `{"code":1,"msg":msg,"data":data}`; no data key when data is null (for String results). */
fun ok(data: Any?, msg: String = ""): String = gson.toJson(JsonObject().apply {
    addProperty("code", 1)
    addProperty("msg", msg)
    if (data != null) add("data", gson.toJsonTree(data))
})

/** `{"code":code,"msg":msg}`; code 9 makes the app open the login screen. */
fun fail(msg: String, code: Int = 0): String = gson.toJson(JsonObject().apply {
    addProperty("code", code)
    addProperty("msg", msg)
})

/** The raw shape for the URLs ConvertDataInterceptor nests whole under data: the bean's fields at top level. */
fun okRaw(fields: Map<String, Any?>, msg: String = ""): String = gson.toJson(JsonObject().apply {
    addProperty("code", 1)
    addProperty("msg", msg)
    fields.forEach { (k, v) -> add(k, gson.toJsonTree(v)) }
})

/** A JSON string/number member as text, "" when absent or null. */
fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

/** One request: query and form fields, headers, and the user its token names. */
class Call(val path: String, val fields: Map<String, String>, private val exchange: HttpExchange) {
    operator fun get(name: String): String = fields[name] ?: ""
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The user of the `token` header (the login jwttoken), else of a `token` form field, else null. */
    val user: JsonObject? by lazy {
        StubServer.sessions[header("token")?.takeIf { it.isNotEmpty() } ?: this["token"]]
    }
}

object StubServer {
    private var server: HttpServer? = null

    /** Everything read from data.json and each area's own data file beside it, changed in place by the handlers. */
    val data: JsonObject by lazy {
        val dir = System.getProperty("stub.data")?.let(::File) ?: File("stubs/server")
        JsonObject().also { all ->
            dir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { file ->
                file.reader(Charsets.UTF_8).use { JsonParser().parse(it).asJsonObject }.entrySet().forEach { (k, v) -> all.add(k, v) }
            }
        }
    }

    /** login token -> user object (an element of data.users). */
    val sessions = HashMap<String, JsonObject>()

    /** "purpose:phone" -> the last SMS code sent; phone -> the last picture code shown. */
    val smsCodes = HashMap<String, String>()
    val picCodes = HashMap<String, String>()

    private val routes: Routes by lazy {
        listOf(
            userRoutes(),
            libraryRoutes(),
            progressRoutes(),
            wrongRoutes(),
            examRoutes(),
            videoRoutes(),
            homeRoutes(),
        ).fold(emptyMap()) { all, area -> all + area }
    }

    /** The array [name] of data.json (made empty when absent): areas keep their records in such arrays. */
    fun table(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }

    val users get() = table("users").map { it.asJsonObject }
    fun userBy(key: String, value: String): JsonObject? = users.firstOrNull { value.isNotEmpty() && it.str(key) == value }

    fun newCode(): String = (1000..9999).random().toString()

    @Synchronized
    fun ensureStarted() {
        if (server != null) return
        data.size() // reads data.json now, so a broken file fails here
        val host = InetAddress.getByName("www.api-host.example") // where the hosts file points the app
        val tls = HttpsServer.create(InetSocketAddress(host, 443), 0).apply { httpsConfigurator = HttpsConfigurator(tls()) }
        listOf(HttpServer.create(InetSocketAddress(host, 80), 0), tls).forEach { s ->
            s.executor = Executors.newFixedThreadPool(4) { Thread(it, "stub-server").apply { isDaemon = true } }
            s.createContext("/") { ex -> try { answer(ex) } finally { ex.close() } }
            // The HTTP dispatcher thread takes its daemon flag from the thread that starts it.
            Thread { s.start() }.apply { isDaemon = true; start(); join() }
        }
        server = tls
    }

    /**
     * The key the stand-in answers HTTPS with, for every host of the hosts file. It is made once by keytool into the
     * JVM's trust store (javax.net.ssl.trustStore, set for the tests), which also holds its certificate as trusted.
     */
    private fun tls(): SSLContext {
        val store = File(System.getProperty("javax.net.ssl.trustStore") ?: error("javax.net.ssl.trustStore is not set"))
        val pass = System.getProperty("javax.net.ssl.trustStorePassword")
        if (!store.exists()) {
            val hosts = File(System.getProperty("jdk.net.hosts.file")).readLines().mapNotNull { it.trim().split(Regex("\\s+")).getOrNull(1) }
            val cert = File(store.path + ".crt")
            fun keytool(vararg args: String) =
                check(ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, *args).inheritIO().start().waitFor() == 0)
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=stub-server",
                "-ext", "SAN=" + hosts.joinToString(",") { "dns:$it" }, "-keystore", store.path, "-storetype", "PKCS12", "-storepass", pass)
            keytool("-exportcert", "-alias", "stub", "-keystore", store.path, "-storepass", pass, "-file", cert.path)
            keytool("-importcert", "-noprompt", "-alias", "stub-trusted", "-file", cert.path, "-keystore", store.path, "-storepass", pass)
        }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass.toCharArray()) } }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
    }

    private fun answer(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = ex.requestHeaders.getFirst("Content-Type")?.contains("x-www-form-urlencoded") == true
        val fields = parse(ex.requestURI.rawQuery) + (if (form) parse(body) else emptyMap())
        val route = routes[path]
        try {
            when {
                route != null -> {
                    val text = synchronized(this) {
                        try { route(Call(path, fields, ex)) } catch (r: Refusal) { r.body }
                    }
                    send(ex, 200, "application/json;charset=UTF-8", text.toByteArray())
                }
                ex.requestMethod != "GET" -> send(ex, 404, "text/plain", "no such endpoint: $path".toByteArray())
                path.startsWith("/dmt/") -> synchronized(this) { coursewareFile(path) }?.let { send(ex, 200, "application/octet-stream", it) }
                    ?: send(ex, 404, "text/plain", "no such file: $path".toByteArray())
                path == "/enCode/newverifyCode" -> {
                    val phone = fields["phone"] ?: ""
                    val code = newCode()
                    synchronized(this) { picCodes[phone] = code }
                    println("[stub-server] picture code for $phone: $code")
                    send(ex, 200, "image/png", png(Color(0xB0BEC5)))
                }
                Regex("(?i).*\\.(png|jpe?g|gif)$").matches(path) -> send(ex, 200, "image/png", png(Color(0x4FC3F7)))
                else -> send(ex, 200, "text/html;charset=UTF-8",
                    "<html><body><h1>$path</h1></body></html>".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }

    /** A 64x64 PNG: a filled circle of [colour] on white. */
    private fun png(colour: Color): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 64, 64)
            color = colour; fillOval(8, 8, 48, 48)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
