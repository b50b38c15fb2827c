/*
 * Adds an editing state to the shared BaseControlModel, so a sub-button carries the same value,
 * state, label, plausi and index data as the other control models.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * Every constructor argument except editingState goes to BaseControlModel unchanged and in the
 * same order, with a fixed false inserted after appearance; only editingState becomes a property
 * of this class itself.
 */
class SubButtonPlausiModel(type: ControlTypeResult,
                           value: String?,
                           name: String,
                           controlState: ControlState,
                           label: LabelFieldModel?,
                           controlContext: ControlContext,
                           dialogPath: String,
                           updateState: UpdateStatus?,
                           dueState: DueState?,
                           isEnabled: Boolean,
                           appearance: AppearanceModel?,
                           indexModel: IndexModel,
                           plausis: List<PlausiModel>,
                           state: StateModel?,
                           hasOnlyIgnoredPlausis: Boolean,
                           val editingState: EditingState?) : BaseControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, false, indexModel, plausis, state, hasOnlyIgnoredPlausis)
