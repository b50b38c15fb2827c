/*
 * Holds one result record whose fields are all optional, so a partly filled object can be built in
 * code or read by Gson. It carries flags for empty rows and table views, selected and initial
 * table types, route points with a distance, vehicle cost data and row groups, and callers decide
 * which fields are set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, and any field
 * missing from the JSON stays null. Every field is var except preSelection, which is fixed once
 * the object is built; data carries a SerializedName that matches its own name.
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
    var rows: List<Any?>? = null,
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
    @SerializedName("data") var data: Any? = null,
    var emptyRow: Any? = null,
    var rowGroups: List<RowGroup>? = null,
    val preSelection: PreSelection? = null,
)
