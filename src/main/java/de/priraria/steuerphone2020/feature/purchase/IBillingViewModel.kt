package de.priraria.steuerphone2020.feature.purchase

import android.app.Activity

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.purchase.model.PurchaseResponse
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.livedata.SingleLiveData

/**
 * ### View Model Billing
 */
interface IBillingViewModel : IBaseViewModel {
    /**
     * Ermöglicht den Beginn des Kaufvorganges im Google Play Store bei Durchführung der Zahlung
     * @param activity Aktuelle [Activity]
     * @see [Activity]
     */
    fun onLaunchBillingFlowClicked(activity: Activity)

    /** Prüfung der Steuererklärungsmöglichkeit */
    fun checkTaxReturnPossible()

    /** Trackt einen erfolgreichen In-App-Kauf */
    fun trackInAppPurchaseSuccessful()

    /** Zugriff auf die Lieferfähigkeit: Play Store Zahlung [SingleLiveData] */
    val playStoreLiveData: SingleLiveData<Boolean>

    /** Zugriff auf das [LiveData] des aktuellen Kaufresultates [PurchaseResponse] */
    val purchaseResultLiveData: SingleLiveData<PurchaseResponse>

    /** Zugriff auf das [LiveData] Product des Preises das im Google Play Store erhältlich ist */
    val appPriceLiveData: LiveData<String>

    /** Zugriff auf das [LiveData] Fortschritt des Kaufvorganges als Boolean Wert */
    val purchaseProgressLiveData: LiveData<Boolean>
}
