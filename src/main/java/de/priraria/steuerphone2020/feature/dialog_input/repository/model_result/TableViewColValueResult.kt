/*
 * Holds one cell value of any type, together with nullable enabled and changed flags.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewColValueResult(
    val cellModel: Any? = null,
    val enabled: Boolean? = null,
    val changed: Boolean? = null,
)
