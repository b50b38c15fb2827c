/*
 * Exercises SupportingDocsViewModel directly against the login backend. In the first case, init
 * leads to a selection, and the test calls select, toggle, confirm and submit in that order. It
 * then calls init again and checks that the submitted document is no longer offered. The second
 * case logs in an account never marked COMPLETED: init ends in a verification failure, and exiting
 * the flow emits a navigation event.
 */
package de.priraria.feature.filing.supportingDocuments

import filing.SupportingDocsInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.NavigationEvent
import de.priraria.steuerphone.R
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.awaitFirst

/** Supporting documents: the box's documents not handed in yet are listed, a chosen one is sent; without identification none. */
@RunWith(RobolectricTestRunner::class)
class SupportingDocsViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theChosenBoxDocumentIsHandedIn() = runBlocking {
        val account = login.backend.addAccount("anna@mail.example", "Geheim-123", false)
        account.identityStatus = "COMPLETED"
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        LoginRepository(login.retrofit, years, login.sessionHandler).login("anna@mail.example", "Geheim-123", null, null)
        // Built with the same tax year provider used for the login.
        val viewModel = login.join(SupportingDocsViewModel(SupportingDocsInput(), login.dispatchers, login.sessionHandler, login.retrofit, years))

        viewModel.init()
        // The selection calls are made only once a Selection state has been emitted.
        awaitFirst(viewModel.state) { it is SupportingDocsViewState.Content.Selection }
        // Of the two ids passed, only doc-2 is toggled; the expected confirmation holds just
        // doc-2.
        viewModel.selectDocuments("ausgewählt", listOf("doc-1", "doc-2"))
        viewModel.onToggleSelection("doc-2")
        viewModel.confirmSelection()
        viewModel.submitDocuments()

        // Stops on either outcome, so a failed submission ends the wait and fails the equality
        // check instead of timing out.
        val done = awaitFirst(viewModel.state) { it is SupportingDocsViewState.Content.Confirmation && (it.submitted || it.failed) } as SupportingDocsViewState.Content.Confirmation
        assertEquals(SupportingDocsViewState.Content.Confirmation(listOf("doc-2"), submitted = true), done)

        // Started anew, the documents handed in are no longer offered.
        viewModel.init()
        awaitFirst(viewModel.state) { it is SupportingDocsViewState.Content.Selection }
        // doc-2 was handed in, so of the two only doc-1 is offered again.
        assertEquals(listOf("doc-1"), (viewModel.state.value as SupportingDocsViewState.Content.Selection).documents)
    }

    @Test
    fun withoutIdentificationTheStartLeadsToItsOptions() = runBlocking {
        login.backend.addAccount("ben@mail.example", "Geheim-123", false)
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        LoginRepository(login.retrofit, years, login.sessionHandler).login("ben@mail.example", "Geheim-123", null, null)
        val viewModel = login.join(SupportingDocsViewModel(SupportingDocsInput(), login.dispatchers, login.sessionHandler, login.retrofit, years))

        viewModel.init()
        // Waits for any start failure; the next line checks that it is the verification subtype.
        awaitFirst(viewModel.state) { it is SupportingDocsViewState.StartAssistantFailure }
        assertTrue(viewModel.state.value is SupportingDocsViewState.StartAssistantFailure.VerificationError)

        viewModel.onExitFlow(false, true)
        // The first event is cast to Directions, so an event of another kind fails the test.
        val event = awaitFirst(viewModel.navigationService.events) as NavigationEvent.Directions
        assertEquals(R.id.actionFilingSupportingDocsToIdentificationOptionsFragment, event.directions.actionId)
    }
}
