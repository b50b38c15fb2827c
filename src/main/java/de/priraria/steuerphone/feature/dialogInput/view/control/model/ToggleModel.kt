/*
 * Declares the control model for a toggle, forwarding the shared control arguments to ControlModel
 * and additionally holding the values for its two sides.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * value is typed Any?, so it is not limited to a string; leftValue and rightValue are nullable
 * public vals kept only on this class, while every other argument goes unchanged to ControlModel.
 */
class ToggleModel(type: ControlTypeResult, value: Any?, name: String, controlState: ControlState, label: LabelFieldModel?, controlContext: ControlContext, dialogPath: String, updateState: UpdateStatus?, dueState: DueState?, isEnabled: Boolean, appearance: AppearanceModel?, indexModel: IndexModel, plausis: List<PlausiModel>, state: StateModel?, val leftValue: LeftValue?, val rightValue: RightValue?, hasOnlyIgnoredPlausis: Boolean) : ControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis)
