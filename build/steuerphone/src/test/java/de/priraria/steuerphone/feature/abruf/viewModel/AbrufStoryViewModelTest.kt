/*
 * Drives AbrufStoryViewModel against a LoopbackServer rule whose Retrofit backs the VastService,
 * so the person list comes from the JSON that the rule returns. startStory(false) has to reach the
 * confirm page for the year before the current tax year. That page's onBack then has to reach the
 * second page. For each page awaitFirst waits on the view state for the first value of that page's
 * type.
 */
package de.priraria.steuerphone.feature.abruf.viewModel

import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerphone.feature.abruf.view.AbrufStoryState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import testing.LoopbackServer
import vast.VastService
import testing.awaitFirst

/** The retrieval story confirms the year before the tax year and, back from there, names the persons who can subscribe. */
@RunWith(RobolectricTestRunner::class)
class AbrufStoryViewModelTest {

    /** The backend's persons: the taxpayer, who can subscribe, and a child who cannot. */
    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        """{"personDataList":[
            {"personDataItem":{"type":"Steuerpflichtiger","firstName":"Anna","name":"Muster","astSubscriptionPossible":true}},
            {"personDataItem":{"type":"Kind","firstName":"Ben","name":"Muster","astSubscriptionPossible":false}}]}"""
    }

    @Test
    fun theStoryConfirmsTheYearThenNamesThePersonsWhoCanSubscribe() = runBlocking {
        // The rule's own Retrofit is used, so the requests get the JSON above.
        val retrofit = server.retrofit
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = AbrufStoryViewModel(
            years,
            CoroutineDispatchers(),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
            VastService(retrofit),
        )

        viewModel.startStory(false)
        val confirm = awaitFirst(viewModel.viewState) { it is AbrufStoryState.ConfirmPage }
        // For example, a current tax year of 2024 gives a confirm page for 2023.
        assertEquals(years.currentTaxYear() - 1, (confirm as AbrufStoryState.ConfirmPage).year)

        confirm.onBack()
        val persons = awaitFirst(viewModel.viewState) { it is AbrufStoryState.SecondPage }
        // Only the person with astSubscriptionPossible true is named, as first name and last name
        // joined by a space.
        assertEquals(listOf("Anna Muster"), (persons as AbrufStoryState.SecondPage).names)
    }
}
