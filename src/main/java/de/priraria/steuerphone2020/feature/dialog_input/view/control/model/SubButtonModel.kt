/*
 * Carries the data for one sub-button as nine nullable read-only properties, with no behaviour
 * beyond what a Kotlin data class generates.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.AvoidNavigation
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.StateInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * Every property is nullable, so readers must handle each one being absent; the generated equals,
 * hashCode, copy and componentN functions cover all nine.
 */
data class SubButtonModel(val name: String?,
                          val dlgName: String?,
                          val targetDialogPath: String?,
                          val editingState: EditingState?,
                          val showBeforeEditMessage: Boolean?,
                          val avoidNavigation: AvoidNavigation?,
                          val tooltip: Tooltip?,
                          val stateInfo: StateInfo?,
                          val type: ControlTypeResult?)
