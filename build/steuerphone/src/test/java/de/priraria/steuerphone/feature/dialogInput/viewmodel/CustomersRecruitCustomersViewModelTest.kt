/*
 * The rule's loopback server answers every request under "/cluster/" with a fixed JSON body and
 * records each request path. The view model is built on the server's retrofit, loads the number,
 * and the test waits for the first non-empty value. It then checks that exactly one request went
 * to the path for the view model's tax year.
 */
package de.priraria.steuerphone.feature.dialogInput.viewmodel

import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSession
import exceptions.IntermediateExceptionService
import fl.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogService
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
import testing.awaitFirst

/** The recommendation popup loads the account's encrypted contact number for the open tax year. */
@RunWith(RobolectricTestRunner::class)
class CustomersRecruitCustomersViewModelTest {

    private val paths = mutableListOf<String>()

    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        paths += exchange.requestURI.path
        """{"encrypted":"Qm9iMTIz"}"""
    }

    @Test
    fun theEncryptedContactNumberOfTheTaxYearIsLoaded() = runBlocking {
        val retrofit = server.retrofit
        // A single provider serves both the settings repository and the view model, so the year in
        // the request path matches viewModel.taxYear.
        val taxYearProvider = TaxYearProvider(TaxDeclarationStateRepository())
        val dispatchers = CoroutineDispatchers()
        val viewModel = CustomersRecruitCustomersViewModel(
            SettingsRepository(retrofit, taxYearProvider), taxYearProvider, dispatchers,
            SessionHandler(ClientSession(ServerSettings("http://127.0.0.1/"))),
        ).apply {
            // Both services are set before loading.
            loadingDialogService = LoadingDialogService()
            exceptionService = IntermediateExceptionService()
        }

        viewModel.loadEncryptedClientNumber()

        // The first non-empty value is awaited, so an empty value seen earlier does not end the
        // wait.
        assertEquals("Qm9iMTIz", awaitFirst(viewModel.encryptedClientNumber) { it.isNotEmpty() })
        // Exactly one request was made, and it went to this path.
        assertEquals(listOf("/cluster/${viewModel.taxYear}/rest/membership/getEncryptedContactNo"), paths)
    }
}
