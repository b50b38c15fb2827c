/*
 * Pairs an optional Period with an optional changed flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class PeriodCellModel(
    val cellModel: Period? = null,
    val changed: Boolean? = null
)
