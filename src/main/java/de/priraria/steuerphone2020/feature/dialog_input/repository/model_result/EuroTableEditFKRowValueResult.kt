/*
 * Holds one result row of cell models: a destination, a vehicle, a trip count, two maps-backed
 * cells and two double cells.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class EuroTableEditFKRowValueResult(

	val destination : StringCellModel? = null,
	val vehicle : DataTableRowCellModel? = null,
	val numberOfTrips : IntegerCellModel? = null,
	val distance : EuroTableEditFkMapsCellModel? = null,
	val kmTraveled : EuroTableEditFkMapsCellModel? = null,
	val kmAmount : DoubleCellModel? = null,
	val sum : DoubleCellModel? = null
)
