/*
 * Builds a control model for static text, narrowing value to String? and adding a
 * showNecessarySymbol flag, then passes every shared field positionally to ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class StaticTextModel(type: ControlTypeResult,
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
                      val showNecessarySymbol:Boolean,
                      hasOnlyIgnoredPlausis: Boolean):
    ControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, false, indexModel, plausis, state, hasOnlyIgnoredPlausis)
