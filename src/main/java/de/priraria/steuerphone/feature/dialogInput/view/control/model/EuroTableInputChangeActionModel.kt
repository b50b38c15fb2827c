/*
 * Bundles one euro-table input change: the source control, its new value, an optional navigation
 * request, optional cell row, column and table name, and a mode-switch flag.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel

data class EuroTableInputChangeActionModel(
    val controlModel: ControlModel,
    val newValue: Any?,
    val dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
    val euroTableRowIndex: Int?,
    val euroTableColIndex: Int?,
    val euroTableName: String?,
    val switchToTableMode: Boolean,
    val totalNumberValue: Double? = null,
)
