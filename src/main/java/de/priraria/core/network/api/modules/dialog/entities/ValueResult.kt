/*
 * Gathers many optional values into one data holder with no logic of its own, covering due state,
 * update status, totals, table rows and views, route points, distance and vehicle costs; whoever
 * builds it decides which fields are set.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.math.BigDecimal

/**
 * Every property defaults to null, so callers can fill any subset through named arguments. All
 * properties are var except preSelection, which is fixed once the object is constructed. Being a
 * data class, equals, hashCode and copy cover every property, including the Any-typed rows,
 * sumRow, data and emptyRow.
 */
data class ValueResult(
    var state: DueState? = null,
    var status: UpdateStatus? = null,

    var print: PrintValueResult? = null,

    var total: Double? = null,

    var rowModelsSizeEqualToNull: Boolean? = null,
    var emptySelectedType: Boolean? = null,
    var emptyTableViews: Boolean? = null,
    var emptyRowModel: Boolean? = null,
    var defaultRow: EuroTableEditRowValueResult? = null,
    var totalNullValue: Boolean? = null,

    var rows: List<Any>? = null,
    var tableViews: List<SelectedTableView>? = null,

    var startPointValue: String? = null,
    var destinationPointValue: String? = null,

    var vehicleKeyValueList: List<DataTableRow>? = null,
    var vehicleCostList: VehicleCostList? = null,

    var selectedType: SelectedTableView? = null,
    var initialType: SelectedTableView? = null,
    var sumRow: Any? = null,

    var tflags: List<String>? = null,
    var distance: BigDecimal? = null,
    var startPoint: String? = null,
    var destinationPoint: String? = null,

    var saveStartPoint: Boolean? = null,
    var saveDestinationPoint: Boolean? = null,

    var data: Any? = null,
    var emptyRow: Any? = null,
    var rowGroups: List<RowGroup>? = null,

    val preSelection: PreSelection? = null,
)
