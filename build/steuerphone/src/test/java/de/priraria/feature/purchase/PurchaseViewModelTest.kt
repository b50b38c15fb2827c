/*
 * Feeds a finished purchase result to the purchase view model and checks two outcomes. The view
 * model reports success for the product type named in the result's extra. The purchase manager
 * asks the licence endpoint on the OnBackend server and settles on the year not bought. The view
 * model and the manager share one tax-year provider, so both refer to the same year.
 */
package de.priraria.feature.purchase

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import membership.MembershipService
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.PurchaseManager
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import tracking.EventTracker
import testing.awaitFirst

/** The shop's answer after a purchase: the year counts as bought only when the licence server (the stand-in: never) says so. */
@RunWith(RobolectricTestRunner::class)
class PurchaseViewModelTest : OnBackend() {

    @Test
    fun theShopsOkAsksTheLicenceServerWhichKeepsTheYearLocked() = runBlocking {
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val on4u = On4uService(retrofit)
        val purchaseManager = PurchaseManager(on4u, years)
        val viewModel = PurchaseViewModel(
            years, purchaseManager, MembershipService(retrofit, years), BuhlWebShopRepository(on4u),
            CoroutineDispatchers(),
            sessionHandler,
        ).apply {
            eventTracker = EventTracker()
            exceptionService = IntermediateExceptionService()
        }

        // RESULT_OK together with a PRODUCT_TYPE extra of SINGLE, which becomes the product type
        // inside the success state.
        viewModel.onPurchaseActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtra("PRODUCT_TYPE", "SINGLE")))

        assertEquals(PurchaseViewModel.PurchaseState.Success(PurchaseManager.ProductType.SINGLE), awaitFirst(viewModel.purchaseStateFlow))
        // The predicate skips Loading, so the assertion sees the manager's settled answer.
        // Loaded(false) means the year is not purchased.
        assertEquals(PurchaseManager.State.Loaded(false), awaitFirst(purchaseManager.state) { it != PurchaseManager.State.Loading })
    }
}
