/*
 * Drives the app's IntentActivity through the test Host with a series of incoming links and checks
 * each one against the screen or stored data it produces. The Host owns the app, its backend and
 * the current activity, and `use` closes it at the end. All steps share one Host, so each launch
 * runs on top of the state that earlier steps left behind, such as the stored purchase link and
 * the backend sessions.
 */
package de.priraria.steuerphone.feature.intent

import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.feature.login.LoginActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.Host
import start.HostRunner

/** A link opens the app: a purchase waits for the login, a push's or a link's web page opens in the app, a campaign link its in-app page, a login link's temporary ticket logs its user in. */
@RunWith(HostRunner::class)
class IntentActivityTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        // Koin refuses to start while a context is running, so without this the next test's Host
        // could not start its own.
        stopKoin()
    }

    @Test
    fun aLinkLeadsToItsScreen() = Host().use { host ->
        val purchase = Uri.parse("https://www.vendor.example/steuer/kauf?year=2024")
        host.launch(purchase)
        assertTrue(host.activity is LoginActivity)
        // The purchase link is kept in the deep-link store so it can be acted on after the login,
        // not now.
        assertEquals(purchase, DeepLinkStoreImpl(host.app).read())

        val push = Intent(host.app, IntentActivity::class.java).setData(Uri.parse("https://www.vendor.example/hilfe"))
            .putExtra("PUSH_ACTION", PushAction.OPEN_WEBVIEW)
        // setup() takes the activity through create, start and resume with the push extra in its
        // intent.
        Robolectric.buildActivity(IntentActivity::class.java, push).setup()
        // Runs queued main-looper work so that the start of the web view has happened before the
        // started intents are read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity returns null once no started intent is left, which ends the
        // sequence; every intent started so far is drained.
        val started = generateSequence { shadowOf(host.app).nextStartedActivity }.toList()
        assertEquals(
            "https://www.vendor.example/hilfe",
            started.single { it.component?.className == WebViewActivity::class.java.name }.getStringExtra("WEBSHOP_INTENT_URL"),
        )

        // The target page travels percent-encoded in the url query parameter.
        host.launch(Uri.parse("https://www.vendor.example/phone/open-webview?url=https%3A%2F%2Fwww.vendor.example%2Fhilfe"))
        assertTrue(host.show(), host.activity is WebViewActivity)

        host.launch(Uri.parse("https://www.vendor.example/steuer/steuererklaerung-einsteiger"))
        // The campaign path leads to a different, in-app page address, which the shown page must
        // carry.
        assertTrue(host.show(), host.show().contains("[web page] https://www.vendor.example/steuer/steuererklaerung-berufseinsteiger-in-app"))

        // the user's web session, whose ticket the login link carries
        host.backend.addAccount("emil@mail.example", "Geheim-123", false)
        (URL("http://127.0.0.1:${host.backend.port()}/cluster/2024/rest/membership/loginUser").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write("userEmail=emil%40mail.example&userPassword=Geheim-123".toByteArray()) }
            // Reading the response completes the request; the backend then holds a session that
            // has a user.
            inputStream.close()
        }
        // single fails unless exactly one backend session has a user, so this login must be the
        // only one so far.
        val ticket = host.backend.sessions.values.single { it.user != null }.ticket
        host.launch(Uri.parse("https://www.vendor.example/app?tmpTicket=$ticket&membership=Manuelle%20Eingabe"))
        val screen = host.show()
        assertTrue(screen, screen.contains("MainActivity"))
    }
}
