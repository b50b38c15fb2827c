/*
 * Models a numeric input control whose value is typed as a nullable String, so the number reaches
 * ControlModel as text. It adds no members of its own. Passing indexModel, plausis, state and
 * hasOnlyIgnoredPlausis by name skips isFocusable, which keeps ControlModel's default.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class NumberEditModel(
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
    appearance,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
)
