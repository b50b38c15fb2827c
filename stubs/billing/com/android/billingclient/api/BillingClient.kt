// Stand-in for Google Play Billing (com.android.billingclient, not served on Maven Central): only the members the 2020 app
// calls. A store that connects and knows each product the app asks for, at its own price (34.99 EUR, shown in the
// device's locale), but never sells: the user leaves every purchase flow without buying (USER_CANCELED), and no
// purchase is ever held, so the app stays unpaid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.text.NumberFormat
import java.util.Currency

class BillingResult(val responseCode: Int)

class SkuDetails(val price: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

class Purchase(val orderId: String, val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String?) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type: String? = null
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String?) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder(@Suppress("unused") private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Builds even without a listener and without enablePendingPurchases, whereas the library's
         * build throws IllegalArgumentException in either case.
         */
        fun build() = BillingClient(listener)
    }

    private var connected = false

    val isReady: Boolean get() = connected

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // The listener is called at once on the caller's thread, unlike the library, which reports
        // setup asynchronously once it has bound to the Play Store.
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    /** Each product asked for, at the store's price. */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val price = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(CURRENCY) }
            .format(PRICE_MICROS / 1_000_000.0)
        listener.onSkuDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            params.skusList.map { SkuDetails(price, PRICE_MICROS, CURRENCY) }.toMutableList()
        )
    }

    /** The flow opens and the user leaves it without buying. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The cancel reaches the listener synchronously, before this call returns, whereas the
        // library reports a flow's outcome later, after the user acts.
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * Always an empty list here, whereas the library lists the purchases the account holds.
     */
    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), emptyList())

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken.orEmpty())

    companion object {
        private const val PRICE_MICROS = 34_990_000L
        private const val CURRENCY = "EUR"

        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }
}
