/*
 * Describes a radio-group control. It forwards the shared control data, its plausis and its state
 * to BaseControlModel and keeps its own list of RadioButtonModel options. The group's value is
 * passed through unchanged, while the selectable entries live only in radioButtonList.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Unlike StaticTextModel and StringEditModel, the group takes no appearance parameter and passes
 * null as the eleventh positional argument. Every argument after that is named, so the positional
 * order of the first eleven must not change.
 */
class RadioGroupModel(type: ControlTypeResult,
                      value: Any?, // radio group has no direct "value", instead it has a list of radio buttons -> see below
                      name: String,
                      controlState: ControlState,
                      label: LabelFieldModel?,
                      controlContext: ControlContext,
                      dialogPath: String,
                      updateState: UpdateStatus?,
                      dueState: DueState?,
                      isEnabled: Boolean,
                      indexModel: IndexModel,
                      plausis : List<PlausiModel>,
                      stateModel: StateModel?,
                      val radioButtonList: List<RadioButtonModel>,
                      hasOnlyIgnoredPlausis : Boolean
) : BaseControlModel(type,
        value, // pass-through
        name,
        controlState,
        label,
        controlContext,
        dialogPath,
        updateState,
        dueState,
        isEnabled,
        null,
        indexModel = indexModel,
        plausis = plausis,
        state = stateModel,
        hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis) {

    /**
     * Lists only radioButtonList, so name, value and the other inherited fields do not appear when
     * the model is logged.
     */
    override fun toString() = "RadioGroupModel(radioButtonList=$radioButtonList)"
}
