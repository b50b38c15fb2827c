/*
 * Carries a dialog's title, its path, its parent's path and its editing state; any of them may be
 * null.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

data class DialogPathModel(
    val title: String?,
    val dialogPath: String?,
    val parentDialogPath: String?,
    val editingState: EditingState?
)
