/*
 * Carries a Double total, with wholeTableResponse set to true unless a caller passes false.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class EuroTableDirectInputTotalUpdateValue(
    val total: Double,
    val wholeTableResponse: Boolean = true
)
