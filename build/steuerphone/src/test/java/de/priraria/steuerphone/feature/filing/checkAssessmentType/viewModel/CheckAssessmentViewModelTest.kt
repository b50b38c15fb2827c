/*
 * Checks CheckAssessmentViewModel against the rule's backend. With no AA0100 answer its LiveData
 * reports false and opening the dialog emits a Navigate event to CHECK[M]\AA0100. After the answer
 * is written into the backend's only session, a new check reports true. The LiveData is polled by
 * idle(), which waits 20 ms and runs the main looper, each wait bounded by 5 seconds.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel

import android.os.Looper
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import filing.FilingServiceModule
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
import org.robolectric.Shadows.shadowOf
import qh.TaxYearProvider
import refund.RefundService
import taxdeclaration.TaxDeclarationStateRepository

/** Before filing: has the user checked the assessment type (dialog AA0100)? Against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class CheckAssessmentViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theAssessmentTypeCountsAsCheckedOnceAnsweredElseItsDialogOpens() = runBlocking {
        val retrofit = login.retrofit
        // The state is left without a saved declaration, unlike the other tests.
        val state = TaxDeclarationStateRepository()
        val taxYearProvider = TaxYearProvider(state)
        val filingInfoService = FilingModule().getFilingInfoService(
            FilingServiceModule.filingService(retrofit), state, RefundService(retrofit, taxYearProvider),
            DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit)),
        )
        // The filing info service built above answers whether the dialog was checked.
        val viewModel = login.join(CheckAssessmentViewModel(filingInfoService, taxYearProvider, login.dispatchers, login.sessionHandler))
        val checked = viewModel.getHasCheckedDispositionTypeLiveData()

        // The check's result arrives asynchronously in checked; until then it stays null.
        viewModel.checkIfDispositionTypeWasChecked()
        withTimeout(5000) { while (checked.value == null) idle() }
        assertEquals(false, checked.value)
        viewModel.openCheckAssessmentDialog()
        // The cast fails for any event type other than Navigate; directions is asserted non-null.
        val event = withTimeout(5000) { viewModel.navigationService.events.first() } as NavigationEvent.Navigate
        assertEquals("CHECK[M]\\AA0100", event.directions!!.arguments.getString("dialogPath"))

        // single() requires exactly one session on the backend. Writing the answer there makes the
        // next check find AA0100 answered.
        login.backend.sessions.values.single().answers()["AA0100"] = "ZUSAMMENVERANLAGUNG"
        viewModel.checkIfDispositionTypeWasChecked()
        // Waits for true, not just a non-null value, because the earlier false is still set.
        withTimeout(5000) { while (checked.value != true) idle() }
    }

    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
