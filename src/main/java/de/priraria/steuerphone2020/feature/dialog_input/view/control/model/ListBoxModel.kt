/*
 * Defines a BaseControlModel subclass whose value is narrowed to a nullable list of ListValueModel
 * and which adds a nullable subDialogPathPrefix string. Its constructor passes every base argument
 * on to BaseControlModel, including appearance, and fixes only focusability.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * isFocusable is always false, whatever the caller wants, while appearance is passed through
 * unlike in InfoBoxHintModel. A null value list reaches the base as null, and subDialogPathPrefix
 * is only stored here.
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
        appearance = appearance,
        isFocusable = false,
        indexModel = indexModel,
        plausis = plausis,
        state = state,
        hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis,
    )
