/*
 * Nullable block data covering position, indentation, cells, frame flag and update status, each
 * defaulting to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class BlockResult(
    val index: Int? = null,
    val indentLevel: Int? = null,
    var indentSymbol: IndentSymbol? = null,
    val cells: List<CellResult>? = null,
    val withOutFrame: Boolean? = null,
    val status: UpdateStatus? = null,
)
