/*
 * Checks, under Robolectric, that the voucher retrieval view model reports that records are
 * available once its next step runs. First the declaration's year is set to 2023. The test then
 * registers an account with the rule's backend, logs in, and runs the implicit setup and the
 * automatic fetch for that year inside runBlocking. All of this finishes before the view model is
 * built. Then onNextClicked is called, and the main looper is pumped until recordsAvailable holds
 * a value or five seconds pass.
 */
package de.priraria.steuerphone.feature.belegabruf.viewmodel

import android.os.Looper
import ho.BelegabrufRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import taxdeclaration.TaxDeclarationStateRepository
import toolbar.ToolbarRepository
import vast.VastService

/** Once the retrieval is set up, the next step fetches the tax office's records with the vouchers. */
@RunWith(RobolectricTestRunner::class)
class BelegabrufViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theNextStepFetchesTheVouchersAndReportsRecords() {
        // The login repository and the view model are both handed this one provider, so the 2023
        // saved here is the year they both see.
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        login.backend.addAccount("anna.berg@mail.example", "Geheim-123", false)
        // runBlocking makes login, setup and fetch finish in order before the view model exists,
        // so onNextClicked finds them done on the backend.
        runBlocking {
            LoginRepository(login.retrofit, years, login.sessionHandler).login("anna.berg@mail.example", "Geheim-123", null, null)
            VastService(login.retrofit).fetchImplicitSetup(2023)
            // the tax office's records are put on their page to be checked, as the overview has it
            BelegabrufRepository(login.retrofit).fetchAutomaticVaSt(2023, false)
        }
        // The toolbar repository is not a constructor argument. It is set as a property before
        // onNextClicked runs.
        val viewModel = login.join(
            BelegabrufViewModel(BelegabrufRepository(login.retrofit), years, RefundService(login.retrofit, years),
                CoroutineDispatchers(), login.sessionHandler),
        ).apply { toolbarRepository = ToolbarRepository() }

        viewModel.onNextClicked()
        val until = System.currentTimeMillis() + 5000
        // The loop stops on the first non-null value, not only on true. A false that arrives in
        // time ends the wait too and then fails the assertion. Idling the main looper runs the
        // work that was posted to set the value.
        while (viewModel.recordsAvailable.value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, viewModel.recordsAvailable.value)
    }
}
