/*
 * Defines a BaseControlModel subclass whose only own property is a nullable teaser string. It
 * forwards every other constructor argument to the base class unchanged, apart from two that it
 * fixes.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Callers cannot choose an appearance or focusability, because the base always receives appearance
 * = null and isFocusable = false. The value stays untyped (Any?), unlike ListBoxModel, which
 * narrows it to a list.
 */
class InfoBoxHintModel(
    type: ControlTypeResult,
    value: Any?,
    val teaser: String?,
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
) :
    BaseControlModel(
        type = type,
        value = value,
        name = name,
        controlState = controlState,
        label = label,
        controlContext = controlContext,
        dialogPath = dialogPath,
        updateState = updateState,
        dueState = dueState,
        isEnabled = isEnabled,
        appearance = null,
        isFocusable = false,
        indexModel = indexModel,
        plausis = plausis,
        state = state,
        hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
    )
