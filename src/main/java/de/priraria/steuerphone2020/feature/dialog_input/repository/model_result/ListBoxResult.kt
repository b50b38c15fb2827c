/*
 * Holds columns, row path and editing state, with no defaults, so every argument must be passed.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

data class ListBoxResult(
    val cols: List<String>?,
    val rowPath: String?,
    val editingState: EditingState?
)
