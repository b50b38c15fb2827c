/*
 * Stand-in backend (stubs/): the app's servers cannot be had, so this small HTTP server on the
 * loopback interface serves the endpoints the jobs call, keeps their state in memory and computes
 * its answers from what it was sent. Routes are matched on the path below "rest/".
 */
package de.priraria.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInBackend(port: Int = 0) {

    class Call(val method: String, val path: String, val query: Map<String, List<String>>, val body: ByteArray) {
        val text: String get() = String(body)

        /** The values of a form-encoded body (or of the query). */
        val form: Map<String, List<String>> get() = parseForm(text)
    }

    class Answer(val status: Int, val body: ByteArray, val type: String = "application/json")

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val routes = mutableListOf<Pair<Regex, (Call, MatchResult) -> Answer>>()

    /** The tag store: id -> label. */
    val tags = linkedMapOf<String, String>()

    /** The archive: server document id -> state (READY, PENDING_INDEX or PENDING_DES). */
    val documents = linkedMapOf<String, String>()
    private var nextId = 1

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        route("POST tag/createTag") { call, _ ->
            val label = call.form["tagLabel"]?.firstOrNull().orEmpty()
            if (label.isBlank()) json(400, """{"message":"tagLabel missing","statusCode":-1}""")
            else {
                val id = "tag-${nextId++}"
                tags[id] = label
                json(200, """{"tagId":${quote(id)},"statusCode":0}""")
            }
        }
        route("DELETE tag/deleteTag") { call, _ ->
            val id = call.query["tagId"]?.firstOrNull()
            if (tags.remove(id) != null) json(200, """{"code":0}""")
            else json(404, """{"code":-1,"message":"no tag ${id.orEmpty()}"}""")
        }
        route("GET tag/getAllTagsAndLabels") { _, _ ->
            json(200, tags.entries.joinToString(",", """{"statusCode":0,"tagProperties":[""", "]}") { (id, label) ->
                """{"tagId":${quote(id)},"tagLabel":${quote(label)},"usageCounters":[]}"""
            })
        }
        route("POST dms/documents/findExtend") { _, _ ->
            fun ids(state: String) = documents.filterValues { it == state }.keys.joinToString(",", "[", "]") { quote(it) }
            json(200, """{"statusCode":0,"documentReadyIds":${ids("READY")},"pendingIndexIds":${ids("PENDING_INDEX")},"pendingDesIds":${ids("PENDING_DES")}}""")
        }
        server.createContext("/") { exchange -> handle(exchange) }
    }

    /** Adds a route: "METHOD path-regex" below "rest/". */
    fun route(spec: String, handler: (Call, MatchResult) -> Answer) {
        routes += Regex(spec) to handler
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.substringAfter("/rest/")
        val call = Call(exchange.requestMethod, path, parseForm(exchange.requestURI.rawQuery.orEmpty()), exchange.requestBody.readBytes())
        val answer = try {
            routes.firstNotNullOfOrNull { (regex, handler) ->
                regex.matchEntire("${call.method} $path")?.let { handler(call, it) }
            } ?: json(404, """{"message":"no route ${call.method} $path"}""")
        } catch (e: Exception) {
            json(500, """{"message":${quote(e.toString())}}""")
        }
        exchange.responseHeaders.add("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
        exchange.responseBody.use { it.write(answer.body) }
    }

    companion object {
        fun json(status: Int, text: String) = Answer(status, text.toByteArray())

        fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

        fun parseForm(text: String): Map<String, List<String>> = text.split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            .groupBy({ it.first }, { it.second })
    }
}
