/*
 * Holds one remembered dialog position; LastDialogPreferences stores it as Gson JSON, and every
 * field may be null.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import de.priraria.core.network.api.modules.shared.entities.EditingState

data class DialogPathModel(
    val title: String?,
    val dialogPath: String?,
    val parentDialogPath: String?,
    val editingState: EditingState?,
)
