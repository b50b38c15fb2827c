/*
 * One list-box row's column strings, dialog path and editing state, each defaulting to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.shared.entities.EditingState

data class ListBoxRow(
    val cols: List<String>? = null,
    val rowDialogPath: String? = null,
    val editingState: EditingState? = null
)
