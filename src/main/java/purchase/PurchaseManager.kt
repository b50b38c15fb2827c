package purchase

import de.priraria.core.network.api.ResultStatus
import de.priraria.core.network.api.modules.on4u.entities.GetShopUrlResponse
import fh.PurchaseStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import on4u.On4uService
import qh.TaxYearProvider

/**
 * The user's licences (purchases) of the tax years as the backend's shop and licence service
 * reports them, and the shop page to buy one. A year counts as purchased only when the server
 * reports a licence for it.
 */
@Singleton
class PurchaseManager @Inject constructor(
    private val on4uService: On4uService,
    private val taxYearProvider: TaxYearProvider,
) {
    enum class ProductType { ABO, SINGLE }

    /** The licence of the open tax year: not known yet, or known. */
    sealed interface State {
        object Loading : State

        data class Loaded(val isPurchased: Boolean) : State
    }

    /** The outcome of restoring the purchases: [Success.data] is what the restore brought anew (null: nothing). */
    sealed interface PurchaseResult : State {
        data class Success(val data: Any?) : PurchaseResult
    }

    private val licensedYears = MutableStateFlow<Set<Int>>(emptySet())
    private val checkedYears = mutableSetOf<Int>()
    private val internalState = MutableStateFlow<State>(State.Loading)
    private val shopUrl = MutableStateFlow<GetShopUrlResponse?>(null)
    private val offeredProducts = MutableStateFlow<Map<Int, Set<ProductType>>>(emptyMap())
    private var newPurchase = false

    val state: StateFlow<State> = internalState.asStateFlow()

    fun purchaseState(): StateFlow<State> = state

    fun purchaseStatus(): Flow<PurchaseStatus> = licensedYears.map { PurchaseStatus(it) }

    /** The shop page of the open tax year's product, once loaded ([refreshProducts]). */
    fun shopUrlFlow(): StateFlow<GetShopUrlResponse?> = shopUrl.asStateFlow()

    fun isPurchased(): Boolean = taxYearProvider.getTaxYear() in licensedYears.value

    /** Asks the server for the licence of [taxYear] (once per year unless [force]). */
    suspend fun refreshLicence(taxYear: Int = taxYearProvider.getTaxYear(), force: Boolean = false) {
        if (force || taxYear !in checkedYears) {
            val response = on4uService.checkSerialNumber(taxYear, taxYear)
            val licensed = response.result == ResultStatus.TRUE && !response.serialNumber.isNullOrEmpty()
            if (licensed && taxYear in checkedYears && taxYear !in licensedYears.value) newPurchase = true
            checkedYears += taxYear
            licensedYears.value = if (licensed) licensedYears.value + taxYear else licensedYears.value - taxYear
        }
        if (taxYear == taxYearProvider.getTaxYear()) internalState.value = State.Loaded(taxYear in licensedYears.value)
    }

    suspend fun refreshPurchases(forceUpdate: Boolean) = refreshLicence(force = forceUpdate)

    /** Loads the shop page of the open tax year's product. */
    suspend fun refreshProducts(forceUpdate: Boolean) {
        if (forceUpdate || shopUrl.value == null) {
            shopUrl.value = on4uService.getShopUrl(taxYearProvider.getTaxYear(), ProductType.SINGLE.name, 1)
        }
    }

    /** Forgets the licences (the user logged out or another session starts). */
    fun clearPurchases() {
        checkedYears.clear()
        licensedYears.value = emptySet()
        internalState.value = State.Loading
        shopUrl.value = null
        offeredProducts.value = emptyMap()
    }

    /**
     * The licences of the open tax year, of [forYear] (a purchase link's) and of every year asked about before, and the years among
     * them the shop sells a product for and that hold no licence yet (asked anew when [force], else
     * once per year).
     */
    suspend fun fetchPurchaseStatus(force: Boolean, forYear: Int? = null): PurchaseStatus {
        for (year in checkedYears + taxYearProvider.getTaxYear() + listOfNotNull(forYear)) {
            refreshLicence(year, force)
            if (force || year !in offeredProducts.value) {
                val offered = ProductType.values().filterTo(mutableSetOf()) { type ->
                    val shop = on4uService.getShopUrl(year, type.name, 1)
                    shop.result == ResultStatus.TRUE && !shop.shopURL.isNullOrBlank()
                }
                offeredProducts.value = offeredProducts.value + (year to offered)
            }
        }
        val licensed = licensedYears.value
        return PurchaseStatus(licensed, offeredProducts.value.filter { it.value.isNotEmpty() && it.key !in licensed }.keys)
    }

    /** Whether the shop sells [type] for [year], as [fetchPurchaseStatus] found it. */
    fun isProductAvailable(type: ProductType, year: Int): Boolean = type in offeredProducts.value[year].orEmpty()

    /** Asks the server anew for the licence of the open tax year, as a subscription holds it. */
    suspend fun refreshSubscription(forceUpdate: Boolean) = refreshLicence(force = forceUpdate)

    /** Whether a year was bought since its licence was last asked for and its snackbar is still due. */
    fun shouldShowSnackbar(): Boolean = newPurchase

    fun onSnackbarShown() {
        newPurchase = false
    }

    /**
     * The price on the buy button: the shop's price of the open year's product ([refreshProducts]);
     * with [fromPrice] as "ab …" when the shop also sells the year as a subscription.
     */
    fun buyPriceText(fromPrice: Boolean): String {
        val price = shopUrl.value?.value.orEmpty()
        val subscription = isProductAvailable(ProductType.ABO, taxYearProvider.getTaxYear())
        return if (fromPrice && subscription && price.isNotEmpty()) "ab $price" else price
    }
}
