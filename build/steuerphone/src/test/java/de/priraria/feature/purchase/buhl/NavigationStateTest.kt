/*
 * Builds the purchase-options state for the home entry, with no licence, and checks what the
 * backend offers. After initialize, the ui state reaches Content, which lists the subscription and
 * the single purchase with their formatted prices, with the subscription selected. The same
 * purchase manager is then asked directly. It reports no purchase, and the provider's current year
 * as the only year available.
 */
package de.priraria.feature.purchase.buhl

import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import membership.MembershipService
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.PurchaseManager
import purchase.PurchaseManager.ProductType
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitFirst

/** The purchase options of an unpaid user, from the stand-in shop: the year is for sale, as subscription and single purchase. */
@RunWith(RobolectricTestRunner::class)
class NavigationStateTest : OnBackend() {

    @Test
    fun anUnlicensedYearIsOfferedAsSubscriptionAndSinglePurchase() = runBlocking {
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val on4u = On4uService(retrofit)
        val purchaseManager = PurchaseManager(on4u, years)
        val viewModel = NavigationState(
            "home", null, purchaseManager, BuhlWebShopRepository(on4u), MembershipService(retrofit, years), years,
            CoroutineDispatchers(),
            sessionHandler,
        ).apply { exceptionService = IntermediateExceptionService() }

        viewModel.initialize()
        // uiState can pass through other states first, and only Content carries the options.
        val content = awaitFirst(viewModel.uiState) { it is QuickLoginState.Content } as QuickLoginState.Content

        assertEquals(listOf(ProductType.ABO to "29,99 €", ProductType.SINGLE to "34,99 €"), content.options.map { it.productType to it.displayPrice })
        assertEquals(ProductType.ABO, content.selectedProductType)
        assertFalse(purchaseManager.isPurchased())
        // Called directly on the manager: the set of available years must hold just the provider's
        // current year.
        assertEquals(setOf(years.getTaxYear()), purchaseManager.fetchPurchaseStatus(false).availableYears)
    }
}
