package refund

import de.priraria.core.network.api.modules.sessionData.entities.TaxValueResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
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
    }

    private val endpoint = retrofit.create(Endpoint::class.java)
    private val internalTaxValue = MutableStateFlow<TaxValueResponse?>(null)

    val taxValue: StateFlow<TaxValueResponse?> get() = internalTaxValue

    suspend fun getTaxValue(
        year: Int,
        taxMode: Int = 20,
        personMode: Int = 0,
        key: String = REFUND_KEY,
    ): TaxValueResponse = endpoint.getTaxValue(year, taxMode, personMode, key)

    /** Loads the refund of the current tax year again. */
    suspend fun refresh() {
        internalTaxValue.value = getTaxValue(taxYearProvider.getTaxYear())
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
