/*
 * Column strings, row path and editing state, all nullable yet required as arguments.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.shared.entities.EditingState

data class ListBoxResult (
    val cols: List<String>?,
    val rowPath: String?,
    val editingState: EditingState?
)
