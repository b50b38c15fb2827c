/*
 * Wraps one untyped nullable value, so readers must cast cellModel themselves.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class BaseCellModel(
    val cellModel: Any? = null
)
