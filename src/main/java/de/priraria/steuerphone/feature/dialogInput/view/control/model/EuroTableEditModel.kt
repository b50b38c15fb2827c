/*
 * Models a euro table control by forwarding the shared control data to ControlModel, with the
 * table rows given as its value, and adding table-specific data: totals, the selected view, the
 * selection paragraph, a template empty row, the direct-input label and euro edit, the table mode
 * and disclosure flags. Code that needs the rows casts value back to a list of
 * EuroTableEditRowModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.SelectedTableView
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.core.network.api.modules.shared.entities.EditingState

/**
 * Every base argument is forwarded as received except one fixed false passed after
 * appearanceModel; disclosureInfo is the only parameter with a default, null.
 */
class EuroTableEditModel(
    type: ControlTypeResult,
    value: List<EuroTableEditRowModel>?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearanceModel: AppearanceModel?,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
    val totalNumberValue: Double?,
    val totalDisplayValue: String?,
    val selectedTableView: SelectedTableView?,
    val selectionControls: ParagraphModel,
    val isStaticTable: Boolean,
    val emptyRow: EuroTableEditRowModel?,
    val directInputLabelModel: StaticTextModel,
    val directInputEuroEditModel: EuroEditModel,
    val euroTableMode: EuroTableMode,
    val disclosureHidden: Boolean?,
    val editingState: EditingState?,
    val disclosureInfo: DisclosureInfo? = null,
    hasOnlyIgnoredPlausis: Boolean,
) : ControlModel(
    type,
    value,
    name,
    controlState,
    label,
    controlContext,
    dialogPath,
    updateState,
    dueState,
    isEnabled,
    appearanceModel,
    false,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis
) {
    /**
     * Lists only the table fields declared here, without editingState, disclosureInfo or any
     * ControlModel field.
     */
    override fun toString(): String {
        return "EuroTableEditModel(" +
            "totalNumberValue=$totalNumberValue, " +
            "totalDisplayValue=$totalDisplayValue, " +
            "selectedTableView=$selectedTableView, " +
            "selectionControls=$selectionControls, " +
            "isStaticTable=$isStaticTable, " +
            "emptyRow=$emptyRow, " +
            "directInputLabelModel=$directInputLabelModel, " +
            "directInputEuroEditModel=$directInputEuroEditModel, " +
            "euroTableMode=$euroTableMode, " +
            "disclosureHidden=$disclosureHidden" +
            ")"
    }
}
