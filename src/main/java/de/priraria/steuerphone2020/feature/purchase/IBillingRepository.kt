package de.priraria.steuerphone2020.feature.purchase

import android.app.Activity

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.SkuDetails

import de.priraria.steuerphone2020.feature.purchase.model.CheckSerialResponse_V_1_0
import de.priraria.steuerphone2020.feature.purchase.model.PurchaseRequest
import de.priraria.steuerphone2020.feature.purchase.model.SerialInfoResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

/**
 * ### Repository Billing
 */
interface IBillingRepository {
    /**
     * Ermöglicht den Beginn des Kaufvorganges im Google Play Store bei Durchführung der Zahlung
     * @param activity Aktuelle [Activity]
     * @see [Activity]
     */
    fun onLaunchBillingFlowClicked(activity: Activity)

    /** Beendet die Datenquellen **/
    fun endDataSourceConnections()

    /**
     * Verarbeiten und setzen des Preises des Produkts
     * @return [SkuDetails] Eigenschaften des Produkts
     * @see [SkuDetails]
     */
    suspend fun getAppPrice(): SkuDetails?

    /**
     * Erledigt die Abfrage des Kaufstatus bei der Berechtigungsprüfung
     * @param serverYear Jahr des Servers
     * @param currentTaxYear aktuelles Steuerjahr
     * @return [SerialInfoResult_V_1_0] Antwortstatus der Anfrage
     * @see [SerialInfoResult_V_1_0]
     */
    suspend fun getSerialInfo(
        serverYear: Int,
        currentTaxYear: Int
    ): SerialInfoResult_V_1_0?

    /**
     * Verbindet die Repository mit dem Google Play Store
     * @param billingStateListener Listener im Status Nullable [BillingClientStateListener]
     * @param purchaseListener verbindet auf Store Ebene [PlayStoreListener]
     * @see [PlayStoreListener]
     */
    fun initRepository(
        billingStateListener: BillingClientStateListener?,
        purchaseListener: PlayStoreListener
    )

    /**
     * Stellt die Verbindung zum Play Service von Google her
     * @param billingClientStateListener Interface für Rückgabe des Kaufvorganges [BillingClientStateListener]
     * @see [BillingClientStateListener]
     */
    fun connectToPlayBillingService(billingClientStateListener: BillingClientStateListener)

    /**
     * Prüft, ob eine Steuererklärung möglich ist
     * @param serverYear Jahr des Servers
     * @param serialExtension Erweiterung der Seriennummer
     * @return [CheckSerialResponse_V_1_0] Antwortstatus der Anfrage
     * @see [CheckSerialResponse_V_1_0]
     */
    suspend fun checkTaxReturnPossible(
        serverYear: Int,
        serialExtension: Int
    ): CheckSerialResponse_V_1_0

    /**
     * Verarbeitet einen Kauf
     * @param serverYear Jahr des Servers
     * @param purchaseRequest Kaufanfrage [PurchaseRequest]
     * @return [ResultResponse_V_1_0] Rückgabestatus als [ResultResponse_V_1_0] nach einem Kaufversuch
     * @see [ResultResponse_V_1_0]
     */
    suspend fun doHandlePurchase(
        serverYear: Int,
        purchaseRequest: PurchaseRequest
    ): ResultResponse_V_1_0
}
