/*
 * Logs an account in, stores a case id in the identification repository and sets the account's
 * status to COMPLETED on the backend. Only then is the polling view model built. The main looper
 * is pumped until the view model's status is non-null or 15 seconds pass. Polling is stopped
 * before the assertion, so no more requests run once the test ends.
 */
package de.priraria.feature.ident.providers.postident

import android.os.Looper
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import exceptions.IntermediateExceptionService
import identification.IdentificationRepository
import kotlinx.coroutines.runBlocking
import loginrepository.LoginRepository
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend

/** A PostIdent case still pending is polled on the stand-in backend: the status the provider reported comes in. */
@RunWith(RobolectricTestRunner::class)
class PostIdentTasksViewModelTest : OnBackend() {

    @Test
    fun pendingCaseIsPolledUntilItsStatusComesIn() {
        val context = RuntimeEnvironment.getApplication()
        val account = backend.addAccount("anna@mail.example", "Geheim-123", false)
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        runBlocking { LoginRepository(retrofit, years, sessionHandler).login("anna@mail.example", "Geheim-123", null, null) }
        val repository = IdentificationRepository(retrofit, years, CommonSharedPreferences(context))
        // The case id and the backend status are both in place before the view model is created.
        repository.saveCaseId("4711")
        account.identityStatus = "COMPLETED"

        val viewModel = PostIdentTasksViewModel(repository, CoroutineDispatchers(), sessionHandler).apply {
            exceptionService = IntermediateExceptionService()
        }
        // The deadline is 15000 ms from now. Each round runs pending main-looper tasks, then
        // sleeps 10 ms. If the deadline passes, status stays null and the assertion fails.
        val until = System.currentTimeMillis() + 15000
        while (viewModel.status.value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        viewModel.stopPolling()
        // assertSame compares enum identity, so only the exact COMPLETED constant passes.
        assertSame(IdentityStatus.COMPLETED, viewModel.status.value)
    }
}
