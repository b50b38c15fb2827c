/*
 * Builds a control model for string editing whose value is typed String?, adding no fields of its
 * own and forwarding everything to ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class StringEditModel(type: ControlTypeResult,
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
                      hasOnlyIgnoredPlausis: Boolean):
    ControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis)
