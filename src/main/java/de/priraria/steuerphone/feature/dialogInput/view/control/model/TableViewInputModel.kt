/*
 * Carries what a table view needs to render: its paragraphs, index model, all controls and flags
 * for adding a row, focusing and restoring scroll; isUpdated and isFromSteuerBox default to false.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class TableViewInputModel(
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val addNewRow: Boolean,
    val focusControl: Boolean,
    val indexModel: IndexModel,
    val isStaticTable: Boolean,
    val allControls: List<ControlModel>,
    val restoreScrollState: Boolean,
    val isUpdated: Boolean = false,
    val isFromSteuerBox: Boolean = false
)
