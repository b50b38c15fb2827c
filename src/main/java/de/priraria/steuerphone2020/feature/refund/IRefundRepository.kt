/*
 * Declares suspend calls that fetch a tax value or its HTML for a server year, plus synchronous
 * reading, saving and clearing of a stored refund value.
 */
package de.priraria.steuerphone2020.feature.refund

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult

interface IRefundRepository {

    suspend fun getTaxValue(
        serverYear: Int,
        taxMode: Int = 20,
        personMode: Int = 0,
        taxValueType: String = "END_BETRAG",
    ): TaxValueResult
    suspend fun getTaxValueHTML(serverYear: Int): String
    fun getRefundValue(): Double?
    fun saveRefundValue(value: Double)
    fun clearRefundValue()
}
