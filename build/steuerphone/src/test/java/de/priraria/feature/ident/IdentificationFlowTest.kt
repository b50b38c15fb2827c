package de.priraria.feature.ident

import android.net.Uri
import androidx.navigation.Navigation
import de.priraria.feature.base.R as BaseR
import de.priraria.feature.ident.IdentificationFragment
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentDirections
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.net.HttpURLConnection
import java.net.URL
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/**
 * The identification before filing, behind the licence (where the plausibility check sends a user who is not
 * identified): Verimi's page leads back to the running identification screen (PostIdent's case is walked by the
 * filing, FilingFlowTest).
 */
@RunWith(HostRunner::class)
class IdentificationFlowTest {

    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun verimisPageLeadsBackToTheRunningIdentificationScreen() = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        host.type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        val main = host.until { activity is MainActivity }.activity as MainActivity
        Navigation.findNavController(main, BaseR.id.nav_host_fragment)
            .navigate(FilingPlausiFragmentDirections.actionFilingPlausiFragmentToIdentificationOptionsFragment())
        host.until { shows("verimiIdentification") }.tap("verimiIdentification")
        host.until { shows("button") }.tap("button")

        // The browser: the provider's page, and its Identifizieren link, which leads back by the app's scheme.
        val page = Regex("opens outside the app\\) android.intent.action.VIEW (\\S+)").find(host.show())!!.groupValues[1]
        val link = Regex("href=\"([^\"]+)\">Identifizieren").find(URL(page).readText())!!.groupValues[1]
        val identified = URL(URL(page), link).openConnection() as HttpURLConnection
        identified.instanceFollowRedirects = false
        host.launch(Uri.parse(identified.getHeaderField("Location")))

        assertSame(main, host.activity)
        host.until { (main.currentFragment() as IdentificationFragment).childFragmentManager.fragments.any { it is PopupDialogFragment } }
        assertEquals("COMPLETED", account.identityStatus)
    }
}
