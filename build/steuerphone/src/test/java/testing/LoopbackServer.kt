package testing

import com.sun.net.httpserver.HttpExchange
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress

/**
 * A server on this machine for one test: answers each request under [path] with the text that [answer] gives, with
 * status 200 unless [answer] sets the exchange's attribute "status"; [retrofit] is a Gson Retrofit on it. As a test's
 * rule it stops after each test.
 */
class LoopbackServer(path: String = "/", answer: (HttpExchange) -> String) : ExternalResource(), AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext(path) { exchange ->
            val body = answer(exchange).toByteArray()
            exchange.sendResponseHeaders(exchange.getAttribute("status") as Int? ?: 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()

    override fun close() = server.stop(0)

    override fun after() = close()
}

/** Runs the main looper until [done] holds, the server's answers having come in; fails after 20 seconds. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(done())
}
