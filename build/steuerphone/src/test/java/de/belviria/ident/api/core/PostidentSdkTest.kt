package de.belviria.ident.api.core

import android.app.Activity
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import de.belviria.ident.internal_core.start.IdentStartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PostidentSdkTest {

    /** The ident backend stand-in on a free loopback port: its cases and API key, answers made from the request. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val apiKey = "host-key"
        val caseStatus = mapOf("CASE-DONE" to "Abgeschlossen")
        createContext("/emmi/cases/") { exchange ->
            val parts = exchange.requestURI.path.removePrefix("/emmi/cases/").split("/")
            val status = caseStatus[parts[0]]
            val (code, body) = when {
                exchange.requestHeaders.getFirst("X-API-KEY") != apiKey -> 401 to "{}"
                status == null -> 404 to "{}"
                parts.getOrNull(1) == "identmethods" ->
                    200 to """{"caseId":"${parts[0]}","caseHasExpired":false,"methodList":[{"code":"basic","condition":"available","identIsFinal":false}]}"""
                else -> 200 to """{"caseId":"${parts[0]}","bcId":"bc","bcName":"Host","principalDisplayName":"Host","legalEntity":"Host",
                    "postidentType":"classic","modules":{},"caseStatus":{"statusCode":"$status"}}"""
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aCaseThatIsDoneComesBackToTheHostAsCaseDone() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PostidentSdk.startIdentification(host, 1987437, "CASE-DONE", "host-key", baseUrl = "http://127.0.0.1:${server.address.port}/emmi/")

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1987437, started.requestCode)
        val sdk = Robolectric.buildActivity(IdentStartActivity::class.java, started.intent).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (!sdk.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(sdk.isFinishing)
        assertEquals(PostidentSdk.ResultCodes.ERROR_CASE_DONE, PostidentSdk.getResultCode(shadowOf(sdk).resultCode))
    }
}
