package de.priraria.steuerphone.global.view

import feedback.FeedbackResult
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner

/** The main screen's feedback popup after a login: it shows its question, and its negative answer opens the survey. */
@RunWith(HostRunner::class)
class MainActivityFeedbackTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theFeedbackPopupShowsAndItsNegativeAnswerOpensTheSurvey() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.launch().tap("Anmelden")
        host.type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        val main = host.activity as MainActivity
        main.showFeedbackPopup(FeedbackResult.NPS)
        host.until { shows("Feedback title") }.tap("Feedback negative")
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "ServiceContentFragment" })
    }
}
