/*
 * Declares a control model that passes every constructor argument unchanged to ControlModel and
 * adds only a nullable action string. It is open, so other classes may extend it.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * isFocusable is the only parameter with a default here, false, so callers may leave it out.
 * action is kept as this class's own property and is not handed to the base.
 */
open class LinkButtonModel(
    type: ControlTypeResult,
    value: Any?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearance: AppearanceModel?,
    isFocusable: Boolean = false,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
    hasOnlyIgnoredPlausis: Boolean,
    val action: String?,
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
    isFocusable,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis,
)
