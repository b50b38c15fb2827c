/*
 * Carries a directly entered table total; wholeTableResponse is true unless set otherwise.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class EuroTableDirectInputTotalUpdateValue(
    val total: Double,
    val wholeTableResponse: Boolean = true
)
