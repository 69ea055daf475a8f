// Stand-in for the app's backend server (the members REST API), used for runs and tests.
// This file holds the routing, request and JSON plumbing on top of MockWebServer.
package com.mibemex.mobile.stubs.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Moshi with its built-in Map/List/String/Number/Boolean adapters; nulls in maps are left out. */
internal val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

/** The app reads local date-times with seconds and without offset (IsoLocalDateTimeJsonAdapter). */
internal val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
internal fun LocalDateTime.wire(): String = format(DATE_TIME)

internal fun obj(vararg pairs: Pair<String, Any?>): Map<String, Any?> = linkedMapOf(*pairs)

/** A non-2xx answer; sent as a problem body (type, title, status, detail[, violations]) that ErrorHandlerImpl reads. */
class HttpError(val code: Int, val detail: String, val field: String? = null) : RuntimeException(detail)

internal fun fail(code: Int, detail: String, field: String? = null): Nothing = throw HttpError(code, detail, field)

/** A raw answer; handlers may also return a JSON value (200) or Unit/null (204). */
internal class Reply(
    val code: Int, val bytes: ByteArray = ByteArray(0), val contentType: String? = null,
    val headers: Map<String, String> = emptyMap()
)

internal fun Map<String, Any?>.str(k: String): String? = (this[k] as? String) ?: (this[k] as? Number)?.toString()
internal fun Map<String, Any?>.long(k: String): Long? = when (val v = this[k]) {
    is Number -> v.toLong(); is String -> v.toLongOrNull(); else -> null
}
internal fun Map<String, Any?>.bool(k: String): Boolean? = this[k] as? Boolean
@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.map(k: String): Map<String, Any?>? = this[k] as? Map<String, Any?>
@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.maps(k: String): List<Map<String, Any?>> = (this[k] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()
internal fun Map<String, Any?>.longs(k: String): List<Long> = (this[k] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() } ?: emptyList()

/** Spring-style page: items[page*size until (page+1)*size], empty past the end. */
internal fun <T> List<T>.page(page: Int, size: Int): List<T> {
    val from = page.toLong() * size
    return if (from >= this.size) emptyList() else subList(from.toInt(), minOf(this.size, (from + size).toInt()))
}

/** One request as the route handlers see it. */
internal class Call(val server: StubServer, val request: RecordedRequest, val params: Map<String, String>) {
    val state get() = server.state
    val wire get() = server.wire
    private val url = request.requestUrl!!

    fun query(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotBlank() }
    fun queryList(name: String): List<String> =
        url.queryParameterValues(name).filterNotNull().flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }
    fun queryLongs(name: String) = queryList(name).mapNotNull { it.toLongOrNull() }
    fun queryBool(name: String, default: Boolean) = query(name)?.toBoolean() ?: default
    val pageNumber get() = query("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    val pageSize get() = query("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20

    fun id(name: String): Long = params[name]?.toLongOrNull() ?: fail(404, "Unknown $name ${params[name]}")

    val rawBody: ByteArray by lazy { request.body.clone().readByteArray() }

    @Suppress("UNCHECKED_CAST")
    val body: Map<String, Any?> by lazy {
        if (rawBody.isEmpty()) emptyMap() else try {
            jsonAdapter.fromJson(String(rawBody, Charsets.UTF_8)) as? Map<String, Any?> ?: fail(400, "A JSON object is expected")
        } catch (e: java.io.IOException) {
            fail(400, "Malformed JSON: ${e.message}")
        }
    }

    val bearer: String?
        get() = request.getHeader("Authorization")?.trim()?.let { h ->
            if (h.length > 7 && h.substring(0, 7).equals("bearer ", ignoreCase = true)) h.substring(7).trim() else null
        }

    /** The caller, from the bearer token; 401 when missing, unknown or expired. */
    val member: Member get() = memberOrNull ?: fail(401, "Full authentication is required to access this resource")
    val memberOrNull: Member? get() = bearer?.let { state.memberForAccessToken(it) }

    val locale: String get() = request.getHeader("Accept-Language")?.substringBefore(',')?.substringBefore('-')?.takeIf { it.isNotBlank() } ?: "pl"
}

internal class Route(val method: String, template: String, val handler: (Call) -> Any?) {
    private val segments = template.split('/')
    val paramCount = segments.count { it.startsWith("{") }

    fun match(parts: List<String>): Map<String, String>? {
        if (parts.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for ((seg, part) in segments.zip(parts)) {
            if (seg.startsWith("{")) params[seg.trim('{', '}')] = part else if (seg != part) return null
        }
        return params
    }
}

/** Routes by method and path (relative to /api/, or to the host root for the app's two absolute paths). */
internal class Router(private val server: StubServer) : Dispatcher() {
    private val routes = mutableListOf<Route>()

    fun get(path: String, h: (Call) -> Any?) { routes += Route("GET", path, h) }
    fun post(path: String, h: (Call) -> Any?) { routes += Route("POST", path, h) }
    fun put(path: String, h: (Call) -> Any?) { routes += Route("PUT", path, h) }
    fun delete(path: String, h: (Call) -> Any?) { routes += Route("DELETE", path, h) }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return problem(HttpError(400, "Bad request line"))
        val parts = url.pathSegments.filter { it.isNotEmpty() }.let { if (it.firstOrNull() == "api") it.drop(1) else it }
        val candidates = routes.mapNotNull { r -> r.match(parts)?.let { r to it } }
        val hit = candidates.filter { it.first.method == request.method }.minByOrNull { it.first.paramCount }
            ?: return problem(if (candidates.isEmpty()) HttpError(404, "No endpoint ${request.method} /${parts.joinToString("/")}")
                else HttpError(405, "Method ${request.method} is not supported here"))
        return try {
            val result = synchronized(server.state) { hit.first.handler(Call(server, request, hit.second)) }
            when (result) {
                is Reply -> MockResponse().setResponseCode(result.code).apply {
                    result.contentType?.let { setHeader("Content-Type", it) }
                    result.headers.forEach { (k, v) -> setHeader(k, v) }
                    setBody(Buffer().write(result.bytes))
                }
                null, Unit -> MockResponse().setResponseCode(204)
                else -> jsonResponse(200, result)
            }
        } catch (e: HttpError) {
            problem(e)
        } catch (e: RuntimeException) {
            val badInput = e is IllegalArgumentException || e is ClassCastException || e is java.time.DateTimeException
            problem(HttpError(if (badInput) 400 else 500, "Cannot process the request: ${e.message ?: e.javaClass.simpleName}"))
        }
    }

    private fun jsonResponse(code: Int, value: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(jsonAdapter.toJson(value))

    private fun problem(e: HttpError): MockResponse {
        val title = when (e.code) {
            400 -> "Bad Request"; 401 -> "Unauthorized"; 404 -> "Not Found"; 405 -> "Method Not Allowed"
            406 -> "Not Acceptable"; 409 -> "Conflict"; 500 -> "Internal Server Error"; else -> "Error"
        }
        val body = obj(
            "type" to "https://members.gym.example/problem/" + if (e.field != null) "ViolationProblem" else "problem-with-message",
            "title" to title, "status" to e.code, "detail" to e.detail,
            "violations" to e.field?.let { listOf(obj("field" to it, "message" to e.detail)) }
        )
        return jsonResponse(e.code, body)
    }
}
