/*
 * Reply after clearing a dialog: the current path, a due type, and optional flags for updating
 * navigation or recalculating the tax value.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class ClearDialogResponse(
    val currentDialogPath: String?,
    val vaStAssistentDueType: VaStAssistentDueType?,
    val forceUpdateNavigation: Boolean? = null,
    val forceCalculateTaxValue: Boolean? = null
)
