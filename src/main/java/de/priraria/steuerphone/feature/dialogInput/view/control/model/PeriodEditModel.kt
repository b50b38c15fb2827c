/*
 * Control model for editing a Period value; it hands every shared constructor argument unchanged
 * to ControlModel and adds only the tax year.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * Apart from taxYear, the parameters carry no val, so this class keeps no properties of its own
 * for them and relies on ControlModel for access. The value passed up is a nullable Period, so the
 * base model receives null when no period is set.
 */
class PeriodEditModel(
    type: ControlTypeResult,
    value: Period?,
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
    val taxYear: Int,
) : ControlModel(
    type = type,
    value = value,
    name = name,
    controlState = controlState,
    label = label,
    controlContext = controlContext,
    dialogPath = dialogPath,
    updateState = updateState,
    dueState = dueState,
    isEnabled = isEnabled,
    appearance = appearance,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
)
