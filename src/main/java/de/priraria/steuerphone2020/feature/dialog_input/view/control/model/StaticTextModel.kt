/*
 * Describes a static-text control. It forwards its String value, appearance and shared control
 * data to BaseControlModel, and stores showNecessarySymbol as its own property. Plausis, state and
 * hasOnlyIgnoredPlausis go to the base class by name after the positional arguments.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * A fixed false is passed as the twelfth positional argument, where StringEditModel leaves
 * BaseControlModel's default. Inserting or reordering positional arguments before it would shift
 * that false onto another parameter.
 */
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
                      plausis : List<PlausiModel>,
                      stateModel: StateModel?,
                      val showNecessarySymbol: Boolean,
                      hasOnlyIgnoredPlausis : Boolean) : BaseControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, false, indexModel = indexModel, plausis = plausis, state = stateModel, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis)
