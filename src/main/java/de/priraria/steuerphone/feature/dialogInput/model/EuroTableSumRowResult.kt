/*
 * Groups nullable number, amount, sum, rounding and sumText values; none has a default, so callers
 * must pass every one, even as null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class EuroTableSumRowResult(
    val number: Int?,
    val amount: Double?,
    val sum: Int?,
    val rounding: Int?,
    val sumText: String?,
)
