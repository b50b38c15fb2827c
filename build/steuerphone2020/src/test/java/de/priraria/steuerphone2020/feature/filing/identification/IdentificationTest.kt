package de.priraria.steuerphone2020.feature.filing.identification

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import backend.holdLicences
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

/** The filing's identification, behind the licence: PostIdent's case is identified once the PostIdent app took it, yes® reports a failure. */
@RunWith(HostRunner::class)
class IdentificationTest {

    @Test
    fun aPostIdentCaseTakenByThePostIdentAppIdentifiesTheUser(): Unit = Host(fingerprint = false).use { host ->
        val account = toIdentification(host)
        host.tap("postIdentIdentification").until { shows("Go to postident") }.tap("navigation_btn_next")
        // the PostIdent app (a host) runs the case at the ident server: the test plays its part
        val attempt = URL("http://127.0.0.1:${host.backend.port()}/emmi-postident/api/cases/${account.identityCase}/attempts")
            .openConnection() as HttpURLConnection
        attempt.requestMethod = "POST"
        attempt.doOutput = true
        attempt.outputStream.use { it.write("""{"identMethod":"BASIC"}""".toByteArray()) }
        assertEquals(200, attempt.responseCode)
        host.home(1).reopen().until { shows("User successfully identified title") }
        Unit
    }

    @Test
    fun aYesIdentificationThatTheBankRefusedIsReported(): Unit = Host(fingerprint = false).use { host ->
        val account = toIdentification(host)
        host.tap("yesIdentification").until { shows("Go to yes") }.tap("navigation_btn_next")
        // the yes® page (a host) is left with "Abbrechen": it leads back to the app's callback with the error
        val page = URL("http://127.0.0.1:${host.backend.port()}/ident/yes/failed?user=${account.id}")
            .openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val callback = Uri.parse(page.getHeaderField("Location"))
        assertEquals("FAILED", account.identityStatus)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.activity, Intent(Intent.ACTION_VIEW, callback))
        host.until { shows("Yes ident popup cancelled title") }
        Unit
    }

    /** A licensed year's filing, past its checks, asks the user (not identified) for the identification. */
    private fun toIdentification(host: Host): backend.Backend.Account {
        val account = host.loggedIn { _, declaration ->
            declaration["answers"] = linkedMapOf<String, Any>("OB_BRUTTO" to "40000", "OB_LOHNSTEUER" to "6000")
        }
        // the licence server holds the year's licence (given in test code); the tile files
        host.backend.holdLicences()
        host.tap("Meine2020").until { shows("Dialog overview taxdeclaration delivery") }
        val overview = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogOverviewFragment>().single()
        host.until { overview.billingViewModel.appPriceLiveData.value == "" }
        host.tap("Dialog overview taxdeclaration delivery").until { shows("Filing plausi head headline") }
        host.tap("navigation_btn_next").until { shows("postIdentIdentification") }
        return account
    }
}
