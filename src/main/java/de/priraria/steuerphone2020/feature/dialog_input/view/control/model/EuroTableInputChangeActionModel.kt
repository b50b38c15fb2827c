/*
 * Bundles one change made in a euro-table input into a data class with read-only properties.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel

/**
 * Row, column and table name may be null, and switchToTableMode marks a switch into table mode.
 */
data class EuroTableInputChangeActionModel(
    val baseControlModel: BaseControlModel,
    val newValue: Any?,
    val dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
    val euroTableRowIndex: Int?,
    val euroTableColIndex: Int?,
    val euroTableName: String?,
    val switchToTableMode: Boolean,
)
