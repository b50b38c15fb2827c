/*
 * Builds a control model for a radio group by forwarding every shared field to ControlModel and
 * keeping its own list of RadioButtonModel options. The parameter between appearance and
 * indexModel is skipped through named arguments, so ControlModel's default for it applies.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class RadioGroupModel(type: ControlTypeResult,
                      value: Any?,
                      name: String,
                      controlState: ControlState,
                      label: LabelFieldModel?,
                      controlContext: ControlContext,
                      dialogPath: String,
                      updateState: UpdateStatus?,
                      dueState: DueState?,
                      isEnabled: Boolean,
                      appearance: AppearanceModel? = null,
                      indexModel: IndexModel,
                      plausis: List<PlausiModel>,
                      state: StateModel?,
                      val radioButtonList:List<RadioButtonModel>,
                      hasOnlyIgnoredPlausis: Boolean):
    ControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis) {

    /**
     * Prints only radioButtonList; no inherited field appears in the string.
     */
    override fun toString(): String = "RadioGroupModel(radioButtonList=$radioButtonList)"
}
