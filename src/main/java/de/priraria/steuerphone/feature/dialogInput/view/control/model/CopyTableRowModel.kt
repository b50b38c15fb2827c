/*
 * Names a control and dialog path, and gives indices from and to.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class CopyTableRowModel(
    val controlName: String,
    val dialogPath: String,
    val from: Int,
    val to: Int,
    val isRowToOverride: Boolean
)
