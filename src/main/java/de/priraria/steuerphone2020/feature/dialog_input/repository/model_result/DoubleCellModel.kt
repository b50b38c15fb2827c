/*
 * Pairs an optional double cell value with an optional changed flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DoubleCellModel (

	val cellModel : Double? = null,
	val changed : Boolean? = null
)
