/*
 * Has the same fields as ListBoxResult, but each defaults to null, so any may be omitted.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

data class ListBoxRow(
    val cols: List<String>? = null,
    val rowDialogPath: String? = null,
    val editingState: EditingState? = null
)
