package de.priraria.feature.purchase.buhl

import android.net.Uri
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.feature.base.BaseViewModel
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import membership.MembershipService
import purchase.PurchaseManager
import purchase.PurchaseManager.ProductType
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler

/** What the purchase options show: loading, or the options to choose from. */
sealed interface QuickLoginState {
    object Loading : QuickLoginState

    /** A product with its price as the shop shows it. */
    data class PurchaseOption(val productType: ProductType, val displayPrice: String)

    data class Content(
        val options: List<PurchaseOption>,
        val selectedProductType: ProductType,
        val quantities: List<Int>? = null,
        val selectedQuantity: Int = 1,
        val onQuantitySelected: (Int) -> Unit,
        val onProductTypeSelected: (ProductType) -> Unit,
    ) : QuickLoginState
}

/** The shop page to open: address, the form data to post (the login ticket), the product. */
data class ShopLaunchData(
    val url: String,
    val postData: String,
    val productType: ProductType,
    val eventPrefix: String,
    val eventSuffix: String,
)

/**
 * The purchase options of the web shop for [year] (opened from [source]): the subscription where
 * the shop offers it for the year, and the single purchase; the year must be one the shop sells.
 * Continue opens the shop page of the chosen product.
 */
class NavigationState @AssistedInject constructor(
    @Assisted private val source: String,
    @Assisted private val year: Int?,
    private val purchaseManager: PurchaseManager,
    private val buhlWebShopRepository: BuhlWebShopRepository,
    private val membershipService: MembershipService,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    private val _uiState = MutableStateFlow<QuickLoginState>(QuickLoginState.Loading)
    val uiState: StateFlow<QuickLoginState> get() = _uiState

    private val forYear: Int get() = year ?: taxYearProvider.getTaxYear()

    fun initialize() {
        launchSafe({
            val available = purchaseManager.fetchPurchaseStatus(false)?.availableYears
            if (available != null && !available.contains(forYear)) return@launchSafe
            val types = listOfNotNull(
                ProductType.ABO.takeIf { purchaseManager.isProductAvailable(it, forYear) },
                ProductType.SINGLE,
            )
            val options = types.map { QuickLoginState.PurchaseOption(it, buhlWebShopRepository.getShopUrl(forYear, it).value) }
            _uiState.value = QuickLoginState.Content(
                options = options,
                selectedProductType = options.first().productType,
                onQuantitySelected = { quantity -> update { it.copy(selectedQuantity = quantity) } },
                onProductTypeSelected = { type -> update { it.copy(selectedProductType = type) } },
            )
        })
    }

    /** Gets the shop page of the chosen product and hands it to [onReady]. */
    fun requestShopLaunch(onReady: (ShopLaunchData) -> Unit) {
        val content = _uiState.value as? QuickLoginState.Content ?: return
        launchSafeWithLoading({
            val available = purchaseManager.fetchPurchaseStatus(false)?.availableYears
            if (available != null && !available.contains(forYear)) return@launchSafeWithLoading
            val type = content.selectedProductType
            var url = buhlWebShopRepository.getShopUrl(forYear, type, content.selectedQuantity).shopURL
            if (forYear == taxYearProvider.getTaxYear()) {
                val ticket = buhlWebShopRepository.createShopTicket(forYear).complexdata.ticket
                url = Uri.parse(url).buildUpon().appendQueryParameter("cdt", ticket).build().toString()
            }
            if (url.isBlank()) return@launchSafeWithLoading
            val buhlTicket = membershipService.getMembership(buhlTicket = getBuhlTicket()).buhlTicket
            val data = ShopLaunchData(
                url = url,
                postData = "BuhlTicket=${URLEncoder.encode(buhlTicket, "UTF-8")}",
                productType = type,
                eventPrefix = source,
                eventSuffix = forYear.toString(),
            )
            withMain { onReady(data) }
        })
    }

    private suspend fun withMain(block: () -> Unit) = kotlinx.coroutines.withContext(getDispatchers().main) { block() }

    private fun update(change: (QuickLoginState.Content) -> QuickLoginState.Content) {
        _uiState.update { (it as? QuickLoginState.Content)?.let(change) ?: it }
    }

    @AssistedFactory
    interface Factory {
        fun create(source: String, year: Int?): NavigationState
    }
}
