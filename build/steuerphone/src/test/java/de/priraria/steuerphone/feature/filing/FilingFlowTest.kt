package de.priraria.steuerphone.feature.filing

import android.net.Uri
import backend.Backend
import backend.holdLicences
import de.belviria.ident.internal_basic.BasicIdentActivity
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputFragment
import de.priraria.steuerphone.global.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import java.security.MessageDigest
import java.util.HexFormat
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/**
 * The filing and the assessment review as the app joins them, from the overview of a declaration opened from the
 * home list; the licence of the year is given here alone (the stand-in's licence server refuses every licence).
 */
// the overview's cards draw Compose vector icons, which need the native graphics the start draws with
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(HostRunner::class)
class FilingFlowTest {

    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    private val year = TaxYears.latestTaxYear()

    /**
     * Logged in, with the year's licence, on the overview of a declaration that gives the answers a return needs (the
     * first name is missing: a hint only), scrolled to its filing card.
     */
    private fun Host.onTheOverview(prepare: (Backend.Account) -> Unit = {}) = loggedIn { account ->
        backend.holdLicences()
        prepare(account)
        @Suppress("UNCHECKED_CAST")
        (backend.addDeclaration(account.email, year, "Max $year", null)["answers"] as MutableMap<String, Any>)
            .putAll(mapOf("OB_BRUTTO" to "42000", "OB_LOHNSTEUER" to "6000"))
    }.also { until { shows("Löschen") }.tap("Max $year").scrolledTo("Jetzt abgeben") }

    /** The overview's list scrolled down until [text] shows. */
    private fun Host.scrolledTo(text: String): Host {
        until { shows("Persönliche Daten") || shows(text) }
        while (!shows(text)) scroll(null)
        return this
    }

    /**
     * From "Jetzt abgeben": the check of the answers, PostIdent (the user is not identified), the preview, the sending;
     * the tax assessment's link of the sent return then opens the declaration.
     */
    @Test
    fun theFilingRunsFromTheOverviewThroughThePostIdentToTheSuccess() = Host().use { host ->
        val account = host.onTheOverview()
        host.tap("Jetzt abgeben").until { shows("Filing plausi model text hint title") }.tap("bottom_nav_next_button")
        host.until { shows("postIdentIdentification") }.tap("postIdentIdentification")
        host.until { shows("button") }.tap("button")
        host.until { activity is BasicIdentActivity }.tap("ident_pd_continue")
        host.until { shows("ident_coupon_done") }.tap("ident_coupon_done")
        host.until { activity is MainActivity && shows("Identifizierung abgeschlossen") }.tap("Weiter")
        assertEquals("COMPLETED", account.identityStatus)
        // back to the check (the first back hides the main screen's action sheet), whose Next now leads to the preview
        host.until { shows("postIdentIdentification") }.back().back().until { shows("bottom_nav_next_button") }.tap("bottom_nav_next_button")
        host.until { shows("confirmCheckBox") }.tap("confirmCheckBox").tap("bottom_nav_next_button")
        host.until { shows("Your tax return was sent") }
        assertTrue(host.show(), (host.activity as MainActivity).currentFragment() is de.priraria.steuerphone.feature.filing.success.view.FilingSuccessFragment)
        // its Done leads to the overview; a page of the declaration is opened (the declaration keeps it as its last)
        host.tap("bottom_nav_next_button").until { shows("Persönliche Daten") }.tap("Persönliche Daten")
        host.until { shows("Familie und Wohnort") }.tap("Familie und Wohnort").until { shows("Geburtsdatum") }
        // the app closed, the tax assessment's link names the sent return by its delivery's hash: after the login the
        // declaration opens on its last page
        val delivery = account.declarations.single()["anlieferungsUuid"].toString().toByteArray()
        host.restart(Uri.parse("https://www.vendor.example/steuerbescheid/" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(delivery))))
        host.tap("popupButtonNeutral").type("passwordInput", "Geheim123!").tap("loginButton")
        host.until { activity is MainActivity && shows("Geburtsdatum") }
        assertTrue(host.show(), (host.activity as MainActivity).currentFragment() is DialogInputFragment)
    }

    /** An identified user's return sent: its Done leads to the overview, which compares the tax office's assessment of it. */
    @Test
    fun theTaxOfficesAssessmentOfTheSentReturnOpensInTheReview() {
        Host().use { host ->
            host.onTheOverview { it.identityStatus = "COMPLETED" }
            host.tap("Jetzt abgeben").until { shows("bottom_nav_next_button") }.tap("bottom_nav_next_button")
            host.until { shows("confirmCheckBox") }.tap("confirmCheckBox").tap("bottom_nav_next_button")
            host.until { shows("Your tax return was sent") }.tap("bottom_nav_next_button")
            host.scrolledTo("Bescheid vergleichen").tap("Bescheid vergleichen")
            // the tax office assessed what was sent: no line differs, so all lines are shown
            host.until { shows("Bescheidprüfung $year") }.tap("Only the relevant lines")
            host.until { shows("Bruttoarbeitslohn") }.tap("Bruttoarbeitslohn")
            host.until { shows("Das Finanzamt setzt 42.000,00 € an, die Erklärung 42.000,00 €.") }
        }
    }
}
