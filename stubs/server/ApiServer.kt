// Stand-in for the app's API server (not available here): an HTTP server on this machine that answers
// the app's requests (?s=App.Something.Action&key=value) from its own data. README: how to start it.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class ApiServer(port: Int = 0) {
    /** Whether the service config closes the app's language switch. */
    @Volatile
    var closeLanguageSwitch = false

    /** Each user's records (reading preference, chosen book's word count), by user id. */
    val users = ConcurrentHashMap<String, MutableMap<String, String>>()

    // Channel 1 holds novels for men, 2 novels for women.
    private class Book(val id: Int, val name: String, val textCount: Int, val channel: String)

    private val books = listOf(
        Book(1, "Sword of the North", 320000, "1"),
        Book(2, "Star Sea Voyager", 510000, "1"),
        Book(3, "Iron Mountain Chronicle", 260000, "1"),
        Book(4, "The Last Caravan", 180000, "1"),
        Book(5, "City of Gears", 350000, "1"),
        Book(6, "Palace of Plum Blossoms", 280000, "2"),
        Book(7, "Letters to the Lake", 190000, "2")
    )

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int
        get() = http.address.port

    init {
        http.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = answer(query).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun answer(query: Map<String, String>): String = when (query["s"]) {
        "App.Config.Service" -> """{"close_language_switch":$closeLanguageSwitch}"""
        "App.Book.Enter" -> {
            // A men's or women's reading preference picks the channel; without one, the gender does.
            val channel = listOf(query["frequency"], query["gender"]).firstOrNull { it == "1" || it == "2" }
            books.filter { channel == null || it.channel == channel }.joinToString(",", """{"items":[""", "]}") {
                """{"id":${it.id},"name":"${it.name}","text_count":${it.textCount}}"""
            }
        }
        "App.User.Frequency" -> save(query, "frequency")
        "App.Book.Select" -> save(query, "text_count")
        "App.User.Delete" -> {
            users.remove(query["uid"].orEmpty())
            """{"ok":true}"""
        }
        else -> """{"error":"unknown action"}"""
    }

    private fun save(query: Map<String, String>, key: String): String {
        users.getOrPut(query["uid"].orEmpty()) { ConcurrentHashMap() }[key] = query[key].orEmpty()
        return """{"ok":true}"""
    }
}

fun main(args: Array<String>) {
    val server = ApiServer(args.getOrNull(0)?.toInt() ?: 8080)
    server.closeLanguageSwitch = args.getOrNull(1).toBoolean()
    println("API server at http://127.0.0.1:${server.port}/")
}
