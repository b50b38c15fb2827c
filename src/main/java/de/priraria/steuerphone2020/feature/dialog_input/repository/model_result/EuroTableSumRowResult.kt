/*
 * Immutable value holder for one euro table sum row; every field is nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class EuroTableSumRowResult(
        val number: Int?,
        val amount: Double?,
        val sum: Int?,
        val rounding: Int?,
        val sumText: String?
)
