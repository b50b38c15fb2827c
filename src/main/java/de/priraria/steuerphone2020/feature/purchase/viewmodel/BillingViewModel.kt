/*
 * Connects Google Play billing to the app's purchase backend and pushes price, progress, result
 * and store-failure state to LiveData. Construction first posts or clears a cached price string,
 * then starts the billing repository with this object as both connection and store listener. For
 * non-anonymous users it also resumes any order id saved as pending for the server year. When
 * billing setup finishes, anonymous users get the Play price directly, while others first ask the
 * backend whether a tax return is possible. A Play success saves the order id as pending, then
 * reports it to the backend, which clears the pending id and cached price on success.
 */
package de.priraria.steuerphone2020.feature.purchase.viewmodel

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails

import de.priraria.steuerphone2020.feature.login.model.ResultStatus
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.purchase.IBillingViewModel
import de.priraria.steuerphone2020.feature.purchase.PlayStoreListener
import de.priraria.steuerphone2020.feature.purchase.model.PurchaseRequest
import de.priraria.steuerphone2020.feature.purchase.model.PurchaseResponse
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.livedata.SingleLiveData
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

@Suppress("PropertyName")
class BillingViewModel(
    private val billingRepository: IBillingRepository,
    private val secureSharedPreferences: ISecureSharedPreferences,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val isAnonymous: Boolean,
    private val commonSharedPreferences: ICommonSharedPreferences,
    clearAppPrice: Boolean,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler
) : BaseViewModel(
    dispatcher,
    sessionHandler,
    taxDeclarationStateRepository
), BillingClientStateListener, PlayStoreListener, IBillingViewModel {

    /**
     * Null means no price was resolved in this instance yet; once non-null, including an empty
     * string, checkTaxReturnPossible posts it and skips the backend call.
     */
    private var displayPrice: String? = null
    private var appPriceCurrency: String? = null
    /**
     * Set only by updateAppPrice and read only by trackInAppPurchaseSuccessful, so a sale tracked
     * before a price fetch carries no revenue value or currency.
     */
    private var appPriceFloat: Float? = null

    override val appPriceLiveData: MutableLiveData<String> = MutableLiveData()
    override val purchaseResultLiveData = SingleLiveData<PurchaseResponse>()
    override val playStoreLiveData: SingleLiveData<Boolean> = SingleLiveData()
    override val purchaseProgressLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The cached price is posted before the billing connection starts, so the UI can show a value
     * before Play answers.
     */
    init {
        handleStoredAppPrice(clearAppPrice)
        billingRepository.initRepository(this, this)
        if (!isAnonymous) {
            processPendingTransaction()
        }
    }

    /**
     * For anonymous users the click does nothing, and no progress is posted.
     */
    override fun onLaunchBillingFlowClicked(activity: Activity) {
        if (!isAnonymous) {
            launchSafe(work = {
                purchaseProgressLiveData.postValue(true)
                billingRepository.onLaunchBillingFlowClicked(activity)
            })
        }
    }

    override fun onBillingServiceDisconnected() {
        // Try to restart the connection to Google Play
        billingRepository.connectToPlayBillingService(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (isAnonymous) { // In anonymous case the price is always stored
            launchSafe(work = {
                updateAppPrice()
            })
        } else { // In non anonymous case first check whether a tax return is possible
            checkTaxReturnPossible()
        }
    }

    /**
     * The order id is stored before the backend call so that, if the call never completes, the
     * next construction retries it through processPendingTransaction.
     */
    override fun onPlayStoreSuccess(orderId: String) {
        if (!isAnonymous) {
            secureSharedPreferences.storePendingTransactionOrderId(getServerYear(), orderId)
            doHandlePurchase(orderId)
        }
    }

    override fun onPlayStoreFailed() {
        purchaseProgressLiveData.postValue(false)
        playStoreLiveData.postValue(false)
    }

    override fun cancelJobs() {
        super.cancelJobs()
        billingRepository.endDataSourceConnections()
    }

    override fun onPlayStoreCanceled() {
        purchaseProgressLiveData.postValue(false)
    }

    /**
     * Clearing stores an empty string and posts nothing; otherwise the failure sentinel is mapped
     * to null so the UI never receives the marker text as a price.
     */
    private fun handleStoredAppPrice(clearAppPrice: Boolean) {
        if (clearAppPrice) {
            commonSharedPreferences.storeString(APP_PRICE_PREF_KEY, "")
        } else {
            val storedAppPrice = commonSharedPreferences.getString(APP_PRICE_PREF_KEY, "")
            val appPrice = when (storedAppPrice) {
                COULD_NOT_GET_PRICE_FROM_GOOGLE_PLAY_STORE -> {
                    null
                }
                else -> {
                    storedAppPrice
                }
            }
            appPriceLiveData.postValue(appPrice)
        }
    }

    private fun updatePurchaseProgressTimestamp(orderId: String) {
        // The map and lock live in the companion object, so the guard is shared by every instance
        // of this view model.
        synchronized(lock) {
            doHandlePurchaseProgress[orderId] = System.currentTimeMillis()
        }
    }

    private fun isPurchaseInProgress(orderId: String): Boolean {
        synchronized(lock) {
            val timestamp = doHandlePurchaseProgress[orderId]
            // Example: if the last refresh was at 10000 ms, a call at 12500 counts as in progress
            // and one at 13100 does not.
            return timestamp != null && timestamp + 3000 > System.currentTimeMillis()
        }
    }

    /**
     * Drops repeated calls for the same order id within 3 s of the last refresh; the timestamp is
     * refreshed after each backend step so that a slow flow stays guarded.
     */
    private fun doHandlePurchase(orderId: String) {
        if (isPurchaseInProgress(orderId)) {
            return
        }
        updatePurchaseProgressTimestamp(orderId)
        launchSafeWithLoading(
            work = {

                // Always get current check for returned tax return
                val checkTaxReturnPossibleResponse = billingRepository.checkTaxReturnPossible(
                    getServerYear(),
                    getServerYear()
                )
                updatePurchaseProgressTimestamp(orderId)

                if (checkTaxReturnPossibleResponse.result == ResultStatus.TRUE) {
                    // With a TRUE answer the order is not reported to the backend, and only the
                    // progress flag is cleared.
                    purchaseProgressLiveData.postValue(false)
                } else {
                    val apiYear = getServerYear()
                    // Arguments are the server year, the product name, the Play order id and
                    // false.
                    val purchaseRequest = PurchaseRequest(
                        getServerYear(),
                        Product.WIN.toString(),
                        orderId,
                        false
                    )
                    val purchaseResponse =
                        billingRepository.doHandlePurchase(apiYear, purchaseRequest)
                    updatePurchaseProgressTimestamp(orderId)
                    purchaseResultLiveData.postValue(
                        PurchaseResponse(
                            purchaseResponse.result,
                            secureSharedPreferences.getEmail()!!
                        )
                    )
                    // On success, the pending id is cleared so that it is not resumed, and
                    // displayPrice becomes empty so that the following checkTaxReturnPossible
                    // posts an empty price without a backend call.
                    if (purchaseResponse.result) {
                        secureSharedPreferences.storePendingTransactionOrderId(getServerYear(), null)
                        commonSharedPreferences.storeString(APP_PRICE_PREF_KEY, "")
                        displayPrice = ""
                        checkTaxReturnPossible()
                    }
                    purchaseProgressLiveData.postValue(false)
                }
            },
            onFailure = {
                onPlayStoreFailed()
            }
        )
    }

    /**
     * priceAmountMicros is divided by one million, so 4990000 becomes 4.99. When no details come
     * back, only the sentinel is stored; nothing is posted and the fields keep their values.
     */
    internal suspend fun updateAppPrice() {
        val appPriceInfo: SkuDetails? = billingRepository.getAppPrice()
        appPriceInfo?.let {
            commonSharedPreferences.storeString(APP_PRICE_PREF_KEY, it.price)
            displayPrice = it.price
            appPriceFloat = it.priceAmountMicros.toFloat() / 1000000
            appPriceCurrency = it.priceCurrencyCode
            appPriceLiveData.postValue(displayPrice)
        } ?: run {
            commonSharedPreferences.storeString(APP_PRICE_PREF_KEY, COULD_NOT_GET_PRICE_FROM_GOOGLE_PLAY_STORE)
        }
    }

    /**
     * Runs only from init, and only for non-anonymous users.
     */
    private fun processPendingTransaction() {
        secureSharedPreferences.getPendingTransactionOrderId(getServerYear())?.let {
            doHandlePurchase(it)
        }
    }

    /**
     * Calls the backend only when no price is cached in this instance; a TRUE answer sets an empty
     * price, and any other answer fetches the Play price.
     */
    override fun checkTaxReturnPossible() {
        displayPrice?.let {
            appPriceLiveData.postValue(it)
        } ?: run {
            launchSafe(work = {
                val apiYear = getServerYear()
                val checkTaxReturnPossibleResponse = billingRepository.checkTaxReturnPossible(apiYear, getServerYear())
                if (checkTaxReturnPossibleResponse.result != ResultStatus.TRUE) {
                    updateAppPrice() // Display AppPrice only when no returned tax return exists
                } else {
                    displayPrice = ""
                    appPriceLiveData.postValue("")
                }
            })
        }
    }

    /**
     * Value and currency are added only when a price was fetched; the year-specific events fire
     * only for tax years 2019 and 2020, and other years get only the generic sale event.
     */
    override fun trackInAppPurchaseSuccessful() {
        val params = Bundle()
        appPriceFloat?.let { params.putFloat(revenueValueKey, it) }
        appPriceCurrency?.let { params.putString(revenueCurrencyKey, it) }
        Tracking.track(Tracking.Type.SALE, params)
        when (taxDeclarationStateRepository.taxDeclarationState?.taxYear) {
            2019 -> Tracking.track(Tracking.Type.SALE_2019)
            2020 -> Tracking.track(Tracking.Type.SALE_2020)
        }
    }

    companion object {
        private const val APP_PRICE_PREF_KEY = "APP_PRICE_PREF_KEY"
        const val COULD_NOT_GET_PRICE_FROM_GOOGLE_PLAY_STORE = "COULD_NOT_GET_PRICE_FROM_GOOGLE_PLAY_STORE"
        const val revenueValueKey = "value"
        const val revenueCurrencyKey = "currency"
        val lock = Any()
        /**
         * Maps order id to its last progress timestamp in milliseconds; entries are never removed
         * here.
         */
        val doHandlePurchaseProgress = mutableMapOf<String, Long>()
    }
}
