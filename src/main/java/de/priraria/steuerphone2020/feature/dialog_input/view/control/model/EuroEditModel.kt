/*
 * Describes one euro input control. Every constructor argument is forwarded unchanged to
 * BaseControlModel, which keeps the raw value as a nullable String. The only state added here is
 * totalDisplayValue. EuroTableEditModel embeds one of these as its direct-input field.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * From indexModel on, the base arguments are passed by name, which skips the BaseControlModel
 * parameter between appearance and indexModel, so that parameter takes its default.
 * EuroTableEditModel passes a literal false there instead.
 */
class EuroEditModel(type: ControlTypeResult,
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
                    hasOnlyIgnoredPlausis: Boolean,
                    val totalDisplayValue: String? //display value of the total
) : BaseControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis)
