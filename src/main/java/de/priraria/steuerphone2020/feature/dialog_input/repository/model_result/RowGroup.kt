/*
 * A group with an optional title and an optional list of RowGroupRowModel rows.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RowGroup(
    val title: String? = null,
    val rowModels: List<RowGroupRowModel>? = null
)
