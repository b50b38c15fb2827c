/*
 * Runs purchases through a web shop and reports the outcome as one-shot states. Purchase status
 * and its available years come from PurchaseManager. From that, the code either shows an options
 * dialog fragment or builds a shop URL and opens WebViewActivity with a POST body carrying a
 * ticket from MembershipService. For the current tax year, a shop ticket is added to that URL. The
 * activity's result comes back through onPurchaseActivityResult, which emits a PurchaseState,
 * tracks the sale and refreshes the status. Work runs in BaseViewModel's launch helpers, and
 * fragment display switches to the main dispatcher.
 */
package de.priraria.feature.purchase

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import purchase.PurchaseManager
import fh.PurchaseStatus
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import de.priraria.core.network.api.modules.on4u.entities.CreateShopTicketResponse
import de.priraria.core.network.api.modules.on4u.entities.GetShopUrlResponse
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.purchase.buhl.BuhlWebShopPurchaseOptionsFragment
import de.priraria.feature.purchase.buhl.BuhlWebShopRepository
import de.priraria.feature.purchase.buhl.WebViewActivity
import membership.MembershipService
import tracking.TrackingEvent
import session.SessionHandler2
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    private val taxYearProvider: TaxYearProvider,
    private val purchaseManager: PurchaseManager,
    private val membershipService: MembershipService,
    private val buhlWebShopRepository: BuhlWebShopRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2
) :
    BaseViewModel(
        dispatchers,
        sessionHandler
    )

{
    /**
     * A replay of 1 with DROP_OLDEST means emit never suspends, and only the newest state not yet
     * cleared is kept for a collector.
     */
    private val mutableStateFlow: MutableSharedFlow<PurchaseState> =
        MutableSharedFlow(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * The cache is cleared inside onEach, before the value is handed on to the downstream
     * collector.
     */
    val purchaseStateFlow: Flow<PurchaseState> = mutableStateFlow.onEach<PurchaseState>(
        { state: PurchaseState ->
            // A state is delivered only once, so later collectors do not get it replayed
            this.mutableStateFlow.resetReplayCache()
        }
    )

    /**
     * Sends the current ticket from getBuhlTicket to the membership service and returns the ticket
     * from its response, which becomes the POST body of the shop request.
     */
    private suspend fun cloneBuhlTicket(): String =
        this.membershipService.getMembership(
            buhlTicket = this.getBuhlTicket()
        ).buhlTicket

    /**
     * Null and any type other than SINGLE or ABO map to SALE_PRODUCT_UNKNOWN.
     */
    private fun PurchaseManager.ProductType?.toSaleProductType(): TrackingEvent =
        if (this === PurchaseManager.ProductType.SINGLE) TrackingEvent.SALE_PRODUCT_SINGLE else if (this === PurchaseManager.ProductType.ABO) TrackingEvent.SALE_PRODUCT_ABO else TrackingEvent.SALE_PRODUCT_UNKNOWN

    private fun updateState(state: PurchaseState) {
        launchSafe({
            mutableStateFlow.emit(state)
        })
    }

    fun getPurchaseManager(): PurchaseManager =  this.purchaseManager

    fun launchBuhlShopOptionsPurchaseFlow(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        source: String,
        forYear: Int?
    ) {
        launchSafeWithLoading({
            val purchaseStatus: PurchaseStatus? =
                purchaseManager.fetchPurchaseStatus(false, forYear)
            val set: Set<Int>? = if (purchaseStatus != null) purchaseStatus.availableYears else null
            // A known but empty set of years means nothing can be bought, so no dialog is shown. A
            // null status or null set still lets the flow go on.
            if (set != null && set.isEmpty()) {
                return@launchSafeWithLoading
            }
            // For example, forYear 2023 with available years {2022} returns silently without a
            // dialog.
            if (forYear != null && set != null && !set.contains(forYear)) {
                return@launchSafeWithLoading
            }
            // Showing a fragment must happen on the main thread, while the status fetch above runs
            // on the helper's dispatcher.
            withContext(getDispatchers().main) {
                val fragment = BuhlWebShopPurchaseOptionsFragment.newInstance(
                    source,
                    forYear
                )
                fragment.setActivityResultLauncher(launcher)
                fragment.show(
                    activity.supportFragmentManager,
                    "BuhlWebShopPurchaseOptionsFragment"
                )
            }
        })
    }

    fun launchBuhlShopPurchaseFlow(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        source: String,
        forYear: Int?
    ) {
        // For example, forYear 2023 gives "_2023" and null gives an empty suffix.
        val yearSuffix: String = if (forYear != null) "_" + forYear else ""
        if (forYear != null) {
            // When no subscription is offered for the year, the options dialog is skipped and the
            // "_kauf_gestartet" event is not tracked.
            if (!this.purchaseManager.isProductAvailable(PurchaseManager.ProductType.ABO, forYear)) {
                launchBuhlShopSinglePurchaseFlow(activity, launcher, source, forYear)
                return
            }
        }
        launchBuhlShopOptionsPurchaseFlow(activity, launcher, source, forYear)
        // Tracking runs right after the asynchronous options flow is started, so it is recorded
        // even if that flow later returns without showing a dialog.
        track(
            source + "_kauf_gestartet" + yearSuffix
        )
    }

    fun launchBuhlShopSinglePurchaseFlow(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        source: String,
        forYear: Int
    ) {
        launchSafeWithLoading({
            var productUrl: String? = null
            val purchaseStatus: PurchaseStatus? = purchaseManager.fetchPurchaseStatus(false, forYear)
            val valid: Set<Int>? = purchaseStatus?.availableYears
            // A null set of years lets the purchase go ahead, while a known set that lacks forYear
            // ends it.
            if (valid != null && !valid.contains(forYear)) {
                return@launchSafeWithLoading
            }

            // Fetch shop url for specific year
            val getShopUrlResponse: GetShopUrlResponse = buhlWebShopRepository.getShopUrl(forYear, PurchaseManager.ProductType.SINGLE)
            val shopUrl: String? = getShopUrlResponse.shopURL
            val taxYear: Int? = taxYearProvider.getTaxYear()
            // The shop ticket is only requested and added when forYear is the current tax year.
            // Other years use the shop URL as returned.
            if (taxYear != null && taxYear.toInt() == forYear) {
                // Fetch shop ticket for the current tax year
                val createShopTicketResponse: CreateShopTicketResponse =
                    buhlWebShopRepository.createShopTicket(forYear)
                val shopTicket: String? = createShopTicketResponse.complexdata.ticket

                val parsedUri: Uri? = Uri.parse(shopUrl)
                val shopURL: String = parsedUri?.buildUpon()?.appendQueryParameter("cdt", shopTicket)?.build().toString()
                // A blank result leaves productUrl null, which ends the flow below.
                if (!shopURL.isBlank()) {
                    productUrl = shopURL
                }
            } else {
                productUrl = shopUrl
            }

            if (productUrl == null) {
                return@launchSafeWithLoading
            }

            val cloneBuhlTicket: String = cloneBuhlTicket()
            val url: String = productUrl
            // The ticket is URL-encoded as UTF-8 because it is sent as a form-style POST body.
            val postData: String =
                "BuhlTicket=${URLEncoder.encode(cloneBuhlTicket, "UTF-8")}"

            var intent: Intent = WebViewActivity.createIntent(activity, url, "POST", postData)
            // onPurchaseActivityResult reads this extra back to decide the product type.
            intent.putExtra("PRODUCT_TYPE", "SINGLE")

            launcher.launch(intent)

            // No separator is added here: source "x" and year 2023 give "x_kauf_zum_shop2023".
            track(source + "_kauf_zum_shop" + forYear)
        })
    }

    fun startPurchase(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        source: String,
        forYear: Int?
    ) {
        launchBuhlShopPurchaseFlow(activity, launcher, source, forYear)
    }

    fun onPurchaseActivityResult(result: ActivityResult) {
        // -1 and 0 are Android's RESULT_OK and RESULT_CANCELED. Any other result code is ignored.
        when (result.resultCode) {
            -1 -> {
                val intentData: Intent? = result.data
                val retrievedProductType: String? = if (intentData != null) intentData.getStringExtra("PRODUCT_TYPE") else null
                // A missing or unknown name gives null, which produces Success with a null product
                // type and tracks SALE_PRODUCT_UNKNOWN.
                val productType =
                    kotlin.runCatching { retrievedProductType?.let { PurchaseManager.ProductType.valueOf(it) } }.getOrNull()

                updateState(PurchaseState.Success(productType= productType))
                track(productType.toSaleProductType())

                launchSafeIgnoreExceptions({
                    // Forces a fresh status fetch after a purchase. Failures here are swallowed,
                    // so the success state stays as emitted.
                    purchaseManager.fetchPurchaseStatus(true)
                })
            }
            0 -> {
                // A cancel emits an Error with zero resource ids that is marked as not visible to
                // the user.
                updateState(
                    state= PurchaseState.Error(
                        title= 0,
                        message= 0,
                        userVisible= false
                    )
                )
            }
        }
    }

    /**
     * These are the only two states emitted, each delivered once through purchaseStateFlow.
     */
    sealed interface PurchaseState {
        data class Success(val productType: PurchaseManager.ProductType? = null) : PurchaseState
        data class Error(val title: Int, val message: Int, val userVisible: Boolean) : PurchaseState
    }
}
