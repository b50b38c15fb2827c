/*
 * An optional title with an optional list of row models, both defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class RowGroup(
    val title: String? = null,
    val rowModels: List<RowGroupRowModel>? = null,
)
