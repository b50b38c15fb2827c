/*
 * Wraps the Play Billing client for one consumable in-app product and passes purchase outcomes on
 * to a PlayStoreListener. It also hands purchase registration and serial checks to a remote
 * service. Callers must run initRepository first, which stores the listeners, builds the client
 * and starts the connection. A purchase runs from onLaunchBillingFlowClicked through an async
 * product query to launchBillingFlow, and the result comes back in onPurchasesUpdated, which
 * consumes the bought item so it can be bought again. endDataSourceConnections drops the listeners
 * and the client, after which client-based calls do nothing or return null until initRepository
 * runs again.
 */
package de.priraria.steuerphone2020.feature.purchase.repository

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.purchase.PlayStoreListener
import de.priraria.steuerphone2020.feature.purchase.model.CheckSerialResponse_V_1_0
import de.priraria.steuerphone2020.feature.purchase.model.PurchaseRequest
import de.priraria.steuerphone2020.feature.purchase.model.SerialInfoResult_V_1_0
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.model.serverYear
import de.priraria.steuerphone2020.global.network.endpoint.ON4UService_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 *
 * Stellt den Datenservice für die App-Kaufdienste dar
 * Dies ist die zentrale Stelle der Datenbeschaffung für alle App-Kauf-bezoenen Operationen.
 */
class BillingRepository(
    private val application: BaseApplication,
    private val steuerWebOn4uService: ON4UService_V_1_0,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository
) :
    PurchasesUpdatedListener, IBillingRepository {
    /**
     * Callback zum Weiterleiten von Play-Store Events
     */
    private var purchaseListener: PlayStoreListener? = null
    /**
     * The product ID is fixed at construction, so it reflects the tax declaration state present at
     * that moment; a later change of state is not picked up by this instance.
     */
    private val billingSku: String
    private val skuList: List<String>

    /**
     * The suffix is the declaration's server year, or the mapping of tax year 2020 when no
     * declaration state exists, and it is appended to the base with no separator.
     */
    init {
        // Zusammensetzen der Artikel-Nummer (ohne Erklärungsstatus wird das Steuerjahr 2020 verwendet)
        billingSku = BILLING_SKU_BASE +
                (taxDeclarationStateRepository.taxDeclarationState?.serverYear
                    ?: 2020.taxYearToServerYear())

        // This one-element list is what both product detail queries send.
        skuList = listOf(billingSku)
    }

    /**
     * Defines billing client
     */
    private var billingClient: BillingClient? = null

    /**
     * Defines the billing listener
     */
    private var billingStateListener: BillingClientStateListener? = null

    /**
     * Datenquelle initialisieren
     */
    override fun initRepository(
        billingStateListener: BillingClientStateListener?,
        purchaseListener: PlayStoreListener
    ) {
        // The listeners are stored before setupBillingClient, because that method reads
        // billingStateListener to start the connection.
        this.billingStateListener = billingStateListener
        this.purchaseListener = purchaseListener
        setupBillingClient()
    }

    /**
     * Freigabe der Datenquelle
     */
    override fun endDataSourceConnections() {
        // The listeners are cleared before the connection ends, so callbacks arriving afterwards
        // reach no listener.
        billingStateListener = null
        purchaseListener = null
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Callback, containing billing flow result
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Only the first purchase in PURCHASED state is handled, and pending purchases are
        // ignored; an OK result with no purchased item is reported as a failure.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.firstOrNull { purchase ->
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                }?.let { firstPurchase ->
                    consumePurchase(firstPurchase.purchaseToken)
                    // Success is reported as soon as the consume request is sent, not when it
                    // finishes, so the listener does not learn whether consumption worked.
                    purchaseListener?.onPlayStoreSuccess(firstPurchase.orderId)
                } ?: purchaseListener?.onPlayStoreFailed()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> purchaseListener?.onPlayStoreCanceled()
            // An already owned item points to an earlier purchase that was never consumed;
            // consuming it lets the user buy again, while the current attempt is reported as
            // canceled.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                consumeUnconsumedPurchases()
                purchaseListener?.onPlayStoreCanceled()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Wichtig! Reconnect bei Verbindungsabbruch!
                purchaseListener?.onPlayStoreFailed()
                // The reconnect reuses the state listener given to initRepository and is skipped
                // when none was given.
                billingStateListener?.let {
                    connectToPlayBillingService(it)
                }
            }
            else -> purchaseListener?.onPlayStoreFailed()
        }
    }

    /**
     * Verbindung zu Google Billing Service
     */
    override fun connectToPlayBillingService(billingClientStateListener: BillingClientStateListener) {
        // The connection starts only when a client exists and is not ready; with a null client the
        // comparison is false and nothing happens.
        if (billingClient?.isReady == false) {
            billingClient?.startConnection(billingClientStateListener)
        }
    }

    /**
     * Google Billing Service Request initialisieren und abschicken
     */
    override fun onLaunchBillingFlowClicked(activity: Activity) {
        // A null client and a client that is not ready are both treated as not ready.
        if (billingClient?.isReady != true) {
            purchaseListener?.onPlayStoreFailed()
            Timber.d(FLOW_ERROR_MESSAGE)
            return
        }

        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()
        // Each returned detail launches a flow, and with one SKU that is at most one; an OK result
        // with an empty or null list reports nothing to the listener.
        billingClient?.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    skuDetailsList?.forEach {
                        launchBillingFlow(activity, it)
                    }
                } else {
                    purchaseListener?.onPlayStoreFailed()
                }
            }
        })
    }

    /**
     * Fragt das aktuelle App-Produkt beim Billing Service ab
     */
    override suspend fun getAppPrice(): SkuDetails? = suspendCancellableCoroutine {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()

        // If the coroutine is already cancelled it is not resumed here, and
        // suspendCancellableCoroutine ends it with cancellation.
        if (it.isActive) {
            if (billingClient?.isReady != true) {
                it.resume(null)
            } else {
                // Only the first detail is returned, and any error or empty list gives null, so
                // callers cannot tell a missing product from a failed query.
                billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                        it.resume(skuDetailsList.first())
                    } else {
                        it.resume(null)
                    }
                }
            }
        }
    }

    /**
     * Request fields are passed to the service unchanged, and exceptions from the call reach the
     * caller.
     */
    override suspend fun doHandlePurchase(serverYear: Int, purchaseRequest: PurchaseRequest): ResultResponse_V_1_0 =
        steuerWebOn4uService.doHandlePurchase(
            serverYear,
            purchaseRequest.serialExtension,
            purchaseRequest.product,
            purchaseRequest.appShopId,
            purchaseRequest.sendMail
        )

    /**
     * Passes both arguments by name straight to the service and returns its response as it is.
     */
    override suspend fun checkTaxReturnPossible(serverYear: Int, serialExtension: Int): CheckSerialResponse_V_1_0 =
        steuerWebOn4uService.checkTaxReturnPossible(
            year = serverYear,
            serialExtension = serialExtension
        )

    /**
     * Forwards both years to the service unchanged.
     */
    override suspend fun getSerialInfo(serverYear: Int, currentTaxYear: Int): SerialInfoResult_V_1_0 =
        steuerWebOn4uService.getSerialInfoUser(serverYear, currentTaxYear)

    /**
     * Datenquelle aktivieren
     */
    private fun setupBillingClient() {
        // enablePendingPurchases must be called before build, and setListener(this) routes
        // purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingStateListener?.let {
            connectToPlayBillingService(it)
        }
    }

    /**
     * Verbrauche vorhandene Einkäufe des Nutzers
     */
    private fun consumeUnconsumedPurchases() {
        // A synchronous query of the user's in-app purchases; each purchased entry is consumed and
        // pending ones are left as they are.
        billingClient?.queryPurchases(BillingClient.SkuType.INAPP)?.let { purchaseResult ->
            purchaseResult.purchasesList?.let {
                for (purchase in it) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        consumePurchase(purchase.purchaseToken)
                    }
                }
            }
        }
    }

    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // The outcome of the flow is delivered later to onPurchasesUpdated.
        billingClient?.launchBillingFlow(activity, flowParams)
    }

    /**
     * Verbrauche einen bestimmten Einkauf des Nutzers
     */
    private fun consumePurchase(purchaseToken: String) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        val onBillingResult = object : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, responseToken: String) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.i("Item consume successful.")
                } else {
                    Timber.i("Item consume not OK (responseCode: ${billingResult.responseCode})")
                }
            }
        }
        // The consume result is only logged; an item that stays owned surfaces later as
        // ITEM_ALREADY_OWNED, and consumeUnconsumedPurchases then consumes it again.
        billingClient?.consumeAsync(consumeParams, onBillingResult)
    }

    private companion object {
        private const val FLOW_ERROR_MESSAGE = "Billing Client not ready"
        /**
         * The server year is appended to this base in init to form the product ID.
         */
        private const val BILLING_SKU_BASE = "de.priraria.inapppurchase.taxdeclaration"
    }
}
