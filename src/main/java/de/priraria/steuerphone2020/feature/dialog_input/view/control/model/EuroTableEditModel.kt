/*
 * Models a euro table control whose value is a nullable list of row models. That list is handed to
 * BaseControlModel as its generic value, and hasOnlyEmptyValueRow later casts it back. Besides the
 * rows, the model carries the computed total as both a number and display text, the selection
 * paragraph and an optional empty-row template. It also holds a direct-input label and euro field
 * with their view tags, and the table mode.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.SelectedTableView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * The two tag parameters have defaults but are followed by required ones. A caller that wants the
 * default tags must therefore pass subButtonHidden, edittingState and hasOnlyIgnoredPlausis by
 * name. The literal false fills the BaseControlModel parameter that EuroEditModel leaves at its
 * default.
 */
class EuroTableEditModel(type: ControlTypeResult,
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
                         val directInputLabelTag: String = DIRECT_INPUT_LABEL_TAG,
                         val directInputEuroEditTag: String = DIRECT_INPUT_EURO_EDIT_TAG,
                         val subButtonHidden: Boolean?,
                         val edittingState: EditingState?,
                         hasOnlyIgnoredPlausis: Boolean
) : BaseControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearanceModel, false, indexModel, plausis, state, hasOnlyIgnoredPlausis) {

    // Lists only the table-specific properties. The inherited base fields, including the rows
    // themselves, and edittingState are left out, so two tables with different rows can print the
    // same text.
    override fun toString(): String {
        return "EuroTableEditModel(totalNumberValue=$totalNumberValue, totalDisplayValue=$totalDisplayValue, selectedTableView=$selectedTableView, selectionControls=$selectionControls, isStaticTable=$isStaticTable, emptyRow=$emptyRow, directInputLabelModel=$directInputLabelModel, directInputEuroEditModel=$directInputEuroEditModel, euroTableMode=$euroTableMode, directInputLabelTag='$directInputLabelTag', directInputEuroEditTag='$directInputEuroEditTag', subButtonHidden=$subButtonHidden)"
    }
}
