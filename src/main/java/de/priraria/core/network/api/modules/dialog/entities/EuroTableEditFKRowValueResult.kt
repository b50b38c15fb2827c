/*
 * One row of typed, nullable cells that all default to null, so a row may carry any subset.
 * distance and kmTraveled share the maps cell type.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class EuroTableEditFKRowValueResult(
    val destination: StringCellModel? = null,
    val vehicle: DataTableRowCellModel? = null,
    val numberOfTrips: IntegerCellModel? = null,
    val distance: EuroTableEditFkMapsCellModel? = null,
    val kmTraveled: EuroTableEditFkMapsCellModel? = null,
    val kmAmount: DoubleCellModel? = null,
    val sum: DoubleCellModel? = null,
)
