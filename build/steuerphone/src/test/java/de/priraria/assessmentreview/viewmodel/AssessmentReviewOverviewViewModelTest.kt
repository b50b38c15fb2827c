/*
 * Drives the review overview view model against LoginBackend. A first start creates the session
 * and a loaded response. Seeded declared and assessed values then make a second start produce one
 * differing line. The test reads the first content state that has actions, checks the line's
 * amounts and whom it favours, and follows its action to the detail navigation.
 */
package de.priraria.assessmentreview.viewmodel

import android.os.Looper
import de.priraria.steuerphone.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.TaxDeclarationPdfProvider
import qh.TaxYearProvider
import sessiondata.SessionDataService
import taxdeclaration.TaxDeclarationStateRepository
import we.AssessmentReviewRepository
import ye.ActionIds
import ye.ViewState
import testing.awaitFirst

/** The assessment review: the tax office's assessed values against the return's, the differing lines with their detail. */
@RunWith(RobolectricTestRunner::class)
class AssessmentReviewOverviewViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theDifferingLinesAreShownWithWhomTheyFavour() = runBlocking {
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val repository = AssessmentReviewRepository(login.retrofit)
        val pdfs = TaxDeclarationPdfProvider(SessionDataService(login.retrofit, years), years, RuntimeEnvironment.getApplication())
        val viewModel = login.join(AssessmentReviewOverviewViewModel(login.dispatchers, login.sessionHandler, repository, years, pdfs))

        viewModel.startAssessmentReview(false)
        // Polls for up to 5000 ms for the first response; withTimeout throws
        // TimeoutCancellationException if none arrives.
        withTimeout(5000) { while (repository.getResponse().value == null) idle() }
        val session = login.backend.sessions.values.single()
        session.answers().putAll(mapOf("OB_BRUTTO" to "42000", "OB_LOHNSTEUER" to "6000"))
        // Withheld tax matches on both sides, so only OB_BRUTTO differs and the single() below
        // holds.
        session.assessment.putAll(mapOf("OB_BRUTTO" to "41000", "OB_LOHNSTEUER" to "6000"))
        viewModel.startAssessmentReview(false)

        val content = awaitFirst(viewModel.viewStateFlow) { it is ViewState.Content && it.actions.isNotEmpty() } as ViewState.Content
        assertEquals("Bescheidprüfung ${years.year()}", content.title)
        val line = content.actions.single() as ActionIds.Line
        // Assessed 41.000,00 € and declared 42.000,00 € give a difference of 41000 - 42000 =
        // -1.000,00 €.
        assertEquals(listOf("Bruttoarbeitslohn", "41.000,00 €", "42.000,00 €", "-1.000,00 €"), listOf(line.value, line.amount, line.amountMy, line.difference))
        // Wages assessed below the declared ones count as Happy.
        assertEquals(ActionIds.Difference.Happy, line.differenceType)

        line.action!!()
        // The action emits a Navigate event on the view model's navigation service.
        val event = awaitFirst(viewModel.navigationService.events) as NavigationEvent.Navigate
        assertEquals(R.id.openDetail, event.directions!!.actionId)
        // The line's key, OB_BRUTTO, travels as the assessmentId argument.
        assertEquals("OB_BRUTTO", event.directions!!.arguments.getString("assessmentId"))
    }

    /**
     * delay suspends the runBlocking coroutine for 20 ms, then the main looper runs what was
     * posted to it.
     */
    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
