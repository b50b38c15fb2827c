package de.priraria.feature.purchase.buhl

import backend.Backend
import de.priraria.api.ServerSettings
import exceptions.IntermediateExceptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import membership.MembershipService
import on4u.On4uService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import purchase.PurchaseManager
import purchase.PurchaseManager.ProductType
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/** The purchase options of an unpaid user, from the stand-in shop: the year is for sale, as subscription and single purchase. */
@RunWith(RobolectricTestRunner::class)
class NavigationStateTest {

    private val backend = Backend.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun anUnlicensedYearIsOfferedAsSubscriptionAndSinglePurchase() = runBlocking {
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${backend.port()}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        val on4u = On4uService(retrofit)
        val purchaseManager = PurchaseManager(on4u, years)
        val viewModel = NavigationState(
            "home", null, purchaseManager, BuhlWebShopRepository(on4u), MembershipService(retrofit, years), years,
            CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        ).apply { exceptionService = IntermediateExceptionService() }

        viewModel.initialize()
        val content = withTimeout(5000) { viewModel.uiState.first { it is QuickLoginState.Content } } as QuickLoginState.Content

        assertEquals(listOf(ProductType.ABO to "29,99 €", ProductType.SINGLE to "34,99 €"), content.options.map { it.productType to it.displayPrice })
        assertEquals(ProductType.ABO, content.selectedProductType)
        assertFalse(purchaseManager.isPurchased())
        assertEquals(setOf(years.getTaxYear()), purchaseManager.fetchPurchaseStatus(false).availableYears)
    }
}
