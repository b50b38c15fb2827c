package de.priraria.steuerphone.global.view

import feedback.FeedbackRepository
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/** The overview asks for feedback after the fourth login: the popup asks its question, and its negative answer opens the survey. */
@RunWith(HostRunner::class)
class MainActivityFeedbackTest {

    /** The home list is drawn by Compose, whose main dispatcher an earlier test may have stalled. */
    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theOverviewAsksForFeedbackAndItsNegativeAnswerOpensTheSurvey() = Host().use { host ->
        repeat(3) { FeedbackRepository(CommonSharedPreferences(RuntimeEnvironment.getApplication())).registerLogin() }
        val year = TaxYears.latestTaxYear()
        host.loggedIn { host.backend.addDeclaration(it.email, year, "Max $year", null) }
        host.until { shows("Löschen") }.tap("Max $year").until { shows("Feedback title") }.tap("Feedback negative")
        val main = host.activity as MainActivity
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "ServiceContentFragment" })
        // the survey's page has no link below it
        assertFalse(host.show(), host.shows("Link text"))
    }
}
