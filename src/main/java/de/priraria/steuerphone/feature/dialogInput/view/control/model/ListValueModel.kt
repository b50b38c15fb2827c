/*
 * Describes one entry of a list value as an immutable data class. All eight fields default to null
 * or false, so callers can name any subset.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.shared.entities.EditingState

data class ListValueModel(
    val title: String? = null,
    val value: String? = null,
    val description1: String? = null,
    val description2: String? = null,
    val subDialogPath: String? = null,
    val editingState: EditingState? = null,
    val dueState: DueState? = null,
    val showErrorBadge: Boolean = false,
)
