/*
 * Base state shared by every control on a dialog screen. Subclasses pass their own values into its
 * constructor. value, label, updateState, dueState, isEnabled and plausis can change after
 * creation, while the rest are fixed.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

open class ControlModel(
    val type: ControlTypeResult,
    var value: Any?,
    val name: String,
    val controlState: ControlState,
    var label: LabelFieldModel?,
    val controlContext: ControlContext,
    val dialogPath: String,
    var updateState: UpdateStatus?,
    var dueState: DueState?,
    var isEnabled: Boolean,
    val appearance: AppearanceModel?,
    val isFocusable: Boolean = true,
    val indexModel: IndexModel,
    var plausis: List<PlausiModel>,
    val state: StateModel?,
    val hasOnlyIgnoredPlausis: Boolean,
    val rightLabel: String? = null
) {
    /**
     * Built from the type's toString, an underscore and the name, so two controls with equal type
     * and name get the same id.
     */
    val id: String
        get() = "${type}_$name"

    /**
     * All three conditions must hold. For example, an enabled, focusable StaticText control still
     * gets false.
     */
    val canReceiveFocus: Boolean
        get() = isFocusable && isEnabled && type != ControlTypeResult.StaticText

    /**
     * The text is rebuilt from the current field values on each call, so changes to the var fields
     * show up.
     */
    override fun toString(): String {
        return "ControlModel(" +
                "type=$type, " +
                "value=$value, " +
                "name='$name', " +
                "controlState=$controlState, " +
                "label=$label, " +
                "controlContext=$controlContext, " +
                "dialogPath='$dialogPath', " +
                "updateState=$updateState, " +
                "dueState=$dueState, " +
                "isEnabled=$isEnabled, " +
                "appearance=$appearance, " +
                "isFocusable=$isFocusable, " +
                "indexModel=$indexModel, " +
                "plausis=$plausis, " +
                "state=$state, " +
                "hasOnlyIgnoredPlausis=$hasOnlyIgnoredPlausis" +
                ")"
    }
}
