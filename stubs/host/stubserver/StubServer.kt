// Stand-in for the app's REST backend, which can't be had here: a small HTTP server on this machine that
// does the work behind each endpoint the app calls, on in-memory state seeded from the JSON files in
// stubs/data (each file adds its top-level keys). Each area of endpoints registers its routes in its own
// file (UserRoutes.kt, ...).
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

class StubServer(seedDir: File = File("stubs/data")) {

    class Request(val method: String, val path: String, val query: String?, val body: ByteArray) {
        fun json(): JSONObject = if (body.isEmpty()) JSONObject() else JSONObject(String(body))
    }

    class Reply(val status: Int, val body: ByteArray, val contentType: String)

    /** The state the endpoints read and change: the seed files' JSON, changed in memory. */
    val state = JSONObject().apply {
        seedDir.listFiles { file -> file.name.endsWith(".json") }!!.sorted().forEach { file ->
            val seed = JSONObject(file.readText())
            seed.keys().forEach { key -> put(key, seed.get(key)) }
        }
    }

    private val routes = LinkedHashMap<String, (Request) -> Reply>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** One object per area of endpoints; a test reaches an area's own controls through routes<T>(). */
    val areas: List<Any> = listOf(
        UserRoutes(this), TeacherRoutes(this), AppointmentRoutes(this), ClassroomRoutes(this), SmallClassRoutes(this),
        ScoreRoutes(this), ReportRoutes(this), ScheduleRoutes(this), HomeRoutes(this)
    )

    init {
        http.createContext("/") { exchange -> serve(exchange) }
    }

    inline fun <reified T> routes(): T = areas.filterIsInstance<T>().single()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** path without the leading slash; a path ending in "/" serves everything under it */
    fun route(path: String, handler: (Request) -> Reply) {
        routes[path] = handler
    }

    fun start(): StubServer {
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val request = Request(exchange.requestMethod, path, exchange.requestURI.query, exchange.requestBody.readBytes())
        val handler = routes[path] ?: routes.entries.firstOrNull { it.key.endsWith("/") && path.startsWith(it.key) }?.value
        val reply = try {
            handler?.invoke(request) ?: Reply(404, "no such endpoint: $path".toByteArray(), "text/plain")
        } catch (e: Exception) {
            Reply(500, e.toString().toByteArray(), "text/plain")
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    companion object {
        /** Starts a server on fresh seed state and points the app at it (the "server.url" setting). */
        fun startForApp(): StubServer {
            val server = StubServer().start()
            System.setProperty("server.url", server.url)
            return server
        }

        /** The answer envelope the app's beans read: code, msg, success / isSuccess, data. */
        fun ok(data: Any? = null, msg: String = "操作成功"): Reply = envelope(200, msg, true, data)

        fun fail(msg: String, code: Int = 500): Reply = envelope(code, msg, false, null)

        private fun envelope(code: Int, msg: String, success: Boolean, data: Any?): Reply {
            val json = JSONObject().put("code", code).put("msg", msg).put("success", success).put("isSuccess", success)
            if (data != null) json.put("data", data)
            return Reply(200, json.toString().toByteArray(), "application/json; charset=utf-8")
        }

        fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
    }
}
