package lk

import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import gk.DisplayConfig
import identification.IdentificationRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loginrepository.LoginRepository
import navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.await
import testing.awaitFirst

/**
 * The identification with PostIdent against the stand-in backend: starting it gives the case number to identify in
 * the ident SDK; once the provider reported the user identified, the status check says so, and being done leaves the
 * screen with the result handled.
 */
@RunWith(RobolectricTestRunner::class)
class IdentificationViewModelTest : OnBackend() {

    @Test
    fun postIdentCaseIsStartedAndTheCompletedIdentificationEndsTheScreen() {
        val context = RuntimeEnvironment.getApplication()
        val account = backend.addAccount("anna@mail.example", "Geheim-123", false)
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        runBlocking { LoginRepository(retrofit, years, sessionHandler).login("anna@mail.example", "Geheim-123", null, null) }
        val repository = IdentificationRepository(retrofit, years, CommonSharedPreferences(context))
        val viewModel = NavigationState(IdentityProvider.POSTIDENT, DisplayConfig.Compact(), repository, CoroutineDispatchers(), sessionHandler).apply {
            injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository()
            join(this)
        }

        viewModel.startPostIdent()
        val caseId = await { viewModel.state.value?.caseId }
        assertEquals(account.identityCase, caseId)
        assertEquals(NavigationState.Result(NavigationState.POSTIDENT_CASE, caseId), await { viewModel.navigation.value })
        assertTrue(repository.hasPendingCase())

        account.identityStatus = "COMPLETED"
        viewModel.checkStatus()
        assertSame(IdentityStatus.COMPLETED, await { viewModel.identityStatus.value })

        viewModel.setDone(false)
        assertTrue(viewModel.isFinished())
        assertTrue(repository.isResultHandled())
        assertSame(NavigationEvent.Back, runBlocking { awaitFirst(viewModel.navigationService.events) })
    }
}
