/*
 * Holds a dropdown control that keeps its own list of choice entries and forwards everything else
 * to ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * The selected value is a String, or null when nothing is chosen, stored in the base class's
 * untyped value. The choices list lives only in this subclass. rightLabel is the one optional base
 * field passed on, and isFocusable keeps its default of true.
 */
class ComboBoxModel(
    type: ControlTypeResult,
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
    val choices: List<ComboBoxChoiceModel>,
    rightLabel: String?,
    hasOnlyIgnoredPlausis: Boolean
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
    appearance,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
    rightLabel = rightLabel
)
