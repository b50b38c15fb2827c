/*
 * Implements the refund repository by handing both network calls straight to the session data
 * service and keeping the last refund value in refund shared preferences.
 */
package de.priraria.steuerphone2020.feature.refund.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.RefundSharedPreferences
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0

class RefundRepository(
    private val sessionDataService: SessionDataService_V_1_0,
    private val refundSharedPreferences: RefundSharedPreferences
) : IRefundRepository {

    /**
     * An override cannot declare its own default arguments, so the defaults declared in the
     * interface apply: a call with only serverYear passes taxMode 20, personMode 0 and
     * "END_BETRAG".
     */
    override suspend fun getTaxValue(serverYear: Int, taxMode: Int, personMode: Int, taxValueType: String): TaxValueResult =
        sessionDataService.getTaxValue(serverYear, taxMode, personMode, taxValueType)

    override suspend fun getTaxValueHTML(serverYear: Int): String =
        sessionDataService.getTaxValueHTML(serverYear)

    override fun getRefundValue(): Double? =
        refundSharedPreferences.getRefundValue()

    /**
     * The stored value is later read back as the old value, so the next update can animate from
     * it.
     */
    override fun saveRefundValue(value: Double) {
        refundSharedPreferences.saveRefundValue(value)
    }

    override fun clearRefundValue() {
        refundSharedPreferences.clearRefundValue()
    }
}
