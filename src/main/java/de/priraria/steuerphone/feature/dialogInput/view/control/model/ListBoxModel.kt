/*
 * Models a list-box control whose value is a nullable list of ListValueModel entries. The list is
 * stored as the base ControlModel value and read back through a cast when checking emptiness.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * Focusability is not a parameter here: the twelfth base argument is fixed to true.
 * subDialogPathPrefix is held only by this class.
 */
class ListBoxModel(
    type: ControlTypeResult,
    value: List<ListValueModel>?,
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
    val subDialogPathPrefix: String?,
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
    true,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis,
) {

    fun isEmpty(): Boolean {
        // The safe cast and == true make a null value give false, not true. A null value gives
        // null?.isEmpty(), which is null and so false, while an empty list gives true.
        return (value as? List<*>)?.isEmpty() == true
    }
}
