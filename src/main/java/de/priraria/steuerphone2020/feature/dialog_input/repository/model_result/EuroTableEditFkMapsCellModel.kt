/*
 * Wraps a nullable maps model as the value of a single cell.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class EuroTableEditFkMapsCellModel (

	val cellModel : MapsModel?
)
