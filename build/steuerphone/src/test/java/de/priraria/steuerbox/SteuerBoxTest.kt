/*
 * Checks that SteuerBox.updateServerSettings points its api at another server. An allowlist entry
 * posted to the first of two local backends is read back from that backend. After switching to the
 * second backend the list comes back empty, since that backend never received the entry.
 */
package de.priraria.steuerbox

import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SteuerBoxTest {

    private val first = Backend.start(0)
    private val second = Backend.start(0)

    @After
    fun stop() {
        stopKoin()
        first.stop()
        second.stop()
    }

    @Test
    fun aNewServerTakesTheNextRequests() = runBlocking {
        val box = SteuerBox(RuntimeEnvironment.getApplication(), "secret", "app", emptyList(), "http://127.0.0.1:${first.port()}/")
        // the api's Koin modules are shared vals whose singles keep the session of the first init in this JVM
        box.updateServerSettings("http://127.0.0.1:${first.port()}/")
        box.api.getDokuMail().postAllowlist("\"sender@example.org\"")
        assertEquals(listOf("sender@example.org"), box.api.getDokuMail().getAllowlist())

        box.updateServerSettings("http://127.0.0.1:${second.port()}/")

        assertEquals(emptyList<String>(), box.api.getDokuMail().getAllowlist())
    }
}
