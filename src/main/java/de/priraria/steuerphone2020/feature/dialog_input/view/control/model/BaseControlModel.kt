/*
 * Abstract base for one input control in a dialog, holding its type, value, name, label, path,
 * update and due state, enabled flag, index and its list of plausis. Only value, label,
 * updateState, dueState, isEnabled and plausis can be reassigned after construction; the other
 * properties are fixed at creation.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * isFocusable has a default but comes before parameters without one, so callers can only skip it
 * if they pass the parameters after it by name.
 */
abstract class BaseControlModel(val type:ControlTypeResult,
                                var value:Any?,
                                val name:String,
                                val controlState: ControlState,
                                var label:LabelFieldModel?,
                                val controlContext:ControlContext,
                                val dialogPath:String,
                                var updateState:UpdateStatus?,
                                var dueState:DueState?,
                                var isEnabled:Boolean,
                                val appearance:AppearanceModel?,
                                val isFocusable:Boolean = true,
                                val indexModel: IndexModel,
                                var plausis: List<PlausiModel>,
                                val state:StateModel?,
                                val hasOnlyIgnoredPlausis:Boolean
) {
    /**
     * Written by hand because an abstract class gets no generated toString; it prints every
     * constructor property in declaration order.
     */
    override fun toString(): String {
        return "BaseControlModel(type=$type, value=$value, name='$name', controlState=$controlState, label=$label, controlContext=$controlContext, dialogPath='$dialogPath', updateState=$updateState, dueState=$dueState, isEnabled=$isEnabled, appearance=$appearance, isFocusable=$isFocusable, indexModel=$indexModel, plausis=$plausis, state=$state, hasOnlyIgnoredPlausis=$hasOnlyIgnoredPlausis)"
    }
}
