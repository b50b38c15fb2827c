/*
 * Checks the onboarding: its estimate without an account, the pages its pager keeps, and the
 * tracking question. It also checks how the estimate's answers reach the session or, after a
 * login, the account's declaration. estimate() walks the questions for 2020 and checks the refund,
 * and the last two tests build on it.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import androidx.viewpager2.widget.ViewPager2
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class OnBoardingActivityTest {

    /**
     * The amounts are typed as text but must be stored as numbers: "40000" has to come back as
     * 40000.0 for the maps to compare equal.
     */
    private val answers = mapOf("OB_BERUF" to "Lehrerin", "OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0, "OB_WERBUNGSKOSTEN" to 2500.0)

    private fun estimate(host: Host) {
        host.launch().tap("startOnBoardingBtn").tap("2020").tap("nextBtn")
        host.type("Beruf", "Lehrerin").tap("nextBtn").type("Bruttoarbeitslohn", "40000").tap("nextBtn")
        host.type("Einbehaltene Lohnsteuer", "6000").tap("nextBtn").type("Werbungskosten", "2500").tap("nextBtn")
        // 6000 withheld less 5514 due on 40000 - 2500 - 36 - 16 % of 40000, by the 2020 tariff
        assertTrue(host.show(), host.show().contains("486"))
    }

    @Test
    fun aSavedAnswerUpdatesItsPageInsteadOfAddingOne() = Host().use { host ->
        host.launch().tap("startOnBoardingBtn").tap("2020").tap("nextBtn")
        host.type("Beruf", "Lehrerin").tap("nextBtn").until { shows("Bruttoarbeitslohn") }
        // After one answer the pager holds two pages, the answered one and the next, with no
        // duplicate.
        assertEquals(2, host.activity!!.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun nextGoesOnWhenTheSavedAnswerIsTypedAgain() = Host().use { host ->
        host.launch().tap("startOnBoardingBtn").tap("2020").tap("nextBtn")
        // The answer is saved with the keyboard's Done, then typed into the field once more as it stands
        host.type("Beruf", "Lehrerin").done("Beruf").type("Beruf", "Lehrerin")
        host.tap("nextBtn").until { shows("Bruttoarbeitslohn") }
        assertEquals(2, host.activity!!.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun trackingAgreementIsAskedUntilAnswered() = Host().use { host ->
        host.launch().tap("butn_allow_tracking")
        assertFalse(host.shows("butn_allow_tracking"))
        // Once answered, the question stays answered across a restart.
        assertFalse(host.restart().shows("tracking_text"))
    }

    @Test
    fun refundEstimateWithoutAccountThenContinueAnonymously() = Host().use { host ->
        estimate(host)
        // Only one session carries temporary answers, and they must be this estimate's.
        assertEquals(answers, host.backend.sessions.values.single { it.tmpAnswers != null }.tmpAnswers)
        host.tap("refundLaterBtn").tap("continueAnonymBtn")
        assertTrue(host.activity is MainActivity)
    }

    @Test
    fun refundEstimateSavedAfterLoginOpensTheEditor() = Host().use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        estimate(host)
        host.tap("refundProceedButton").type("login_email_input", "max@example.org")
        host.type("login_password_input", "Geheim123!").tap("login_button")
        // Logging in moves the session's answers into the account's only declaration.
        assertEquals(answers, account.declarations.single()["answers"])
        // The editor's first page, with the refund of the stored answers
        val screen = host.show()
        assertTrue(screen, screen.contains("Persönliche Daten") && screen.contains("486,00"))
    }
}
