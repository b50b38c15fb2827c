/*
 * Pairs a nullable Int value with a nullable changed flag, both null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class IntegerCellModel(val cellModel: Int? = null, val changed: Boolean? = null)
