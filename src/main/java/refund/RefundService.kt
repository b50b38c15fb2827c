package refund

import de.priraria.core.network.api.modules.sessionData.entities.TaxValueResponse
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import kotlinx.coroutines.flow.StateFlow
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The refund (or back payment) of the open declaration as the backend computes it: the last value
 * is kept in [taxValue] until it is loaded again or [reset].
 */
@Singleton
class RefundService @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getTaxValue")
        suspend fun getTaxValue(
            @Path("year") year: Int,
            @Query("taxMode") taxMode: Int,
            @Query("personMode") personMode: Int,
            @Query("taxValueType") taxValueType: String,
        ): TaxValueResponse

        @GET("cluster/{year}/rest/editor/getTaxValueHTML")
        suspend fun getTaxValueHTML(@Path("year") year: Int): String
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val internalTaxValue = MutableStateFlow<TaxValueResponse?>(null)
    private val taxValueModels = MutableSharedFlow<TaxValueModel>(replay = 1)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val taxValue: StateFlow<TaxValueResponse?> get() = internalTaxValue

    suspend fun getTaxValue(
        year: Int,
        taxMode: Int = 20,
        personMode: Int = 0,
        key: String = REFUND_KEY,
    ): TaxValueResponse = endpoint.getTaxValue(year, taxMode, personMode, key)

    /** The refund as the refund views show it: each load goes out with the amount before it. */
    fun observeTaxValue(): MutableSharedFlow<TaxValueModel> = taxValueModels

    /** Loads the refund of the current tax year again. */
    suspend fun refresh() {
        val year = taxYearProvider.getTaxYear()
        taxValueModels.emit(toModel(getTaxValue(year), year))
    }

    /** Loads the refund anew in the background; a failed load keeps the last value. */
    fun reload() {
        scope.launch {
            try {
                refresh()
            } catch (e: Exception) {
                AppLogger.warn("refund not loaded", e)
            }
        }
    }

    /** The backend's explanation of the refund (HTML) with the refund of that year. */
    suspend fun loadRefund(year: Int): Pair<String, TaxValueModel> {
        val html = endpoint.getTaxValueHTML(year)
        return Pair(html, toModel(getTaxValue(year), year))
    }

    /** A missing amount shows as 0; the old value is the one loaded before, if any. */
    private fun toModel(response: TaxValueResponse, year: Int): TaxValueModel {
        val oldValue = internalTaxValue.value?.taxAmount?.toDouble()
        internalTaxValue.value = response
        return TaxValueModel(oldValue, response.taxAmount?.toDouble() ?: 0.0, true, year.toString())
    }

    /** Loads the refund anew after data changed behind the form (the backend computes it on each call). */
    suspend fun forceRecalculation() = refresh()

    suspend fun forceTaxValueCalculation() = forceRecalculation()

    fun reset() {
        internalTaxValue.value = null
    }

    private companion object {
        const val REFUND_KEY = "END_BETRAG"
    }
}
