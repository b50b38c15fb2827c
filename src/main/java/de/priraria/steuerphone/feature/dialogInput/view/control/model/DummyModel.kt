/*
 * Placeholder control with the fixed type DUMMY, an empty value and dialog path, enabled, with no
 * plausis and no state; only name, label and index vary.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState

class DummyModel(
    name: String,
    label: LabelFieldModel?,
    indexModel: IndexModel
) : ControlModel(
    ControlTypeResult.DUMMY, "", name, ControlState.DEFAULT, label, ControlContext.REGULAR,
    "", null, DueState.DEFAULT, true, null, false, indexModel,
    emptyList(),
    null,
    false
)
