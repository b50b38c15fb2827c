/*
 * Row index plus table link. Neither property has a default, so callers must pass both, even as
 * null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RowChoice(
    val rowIndex: Int?,
    val dataTableLink: DataTableLink?,
)
