/*
 * Models an info-box control that adds an optional icon on top of ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.IconId
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * Only icon is a property of this class. The control type is fixed to ControlTypeResult.InfoBox,
 * and a fixed null and false fill the two slots after isEnabled. All other arguments pass to
 * ControlModel in order, so they can be read only through what ControlModel exposes.
 */
class InfoBoxHintModel(
    value: Any?,
    val icon: IconId?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
    hasOnlyIgnoredPlausis: Boolean,
) : ControlModel(
    ControlTypeResult.InfoBox,
    value,
    name,
    controlState,
    label,
    controlContext,
    dialogPath,
    updateState,
    dueState,
    isEnabled,
    null,
    false,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis,
)
