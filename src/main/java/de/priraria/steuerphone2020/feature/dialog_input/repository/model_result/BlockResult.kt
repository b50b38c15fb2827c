/*
 * Describes one block by index, indent, cells and status; hasButton has no default, so every
 * caller must pass it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class BlockResult(
    val index: Int? = null,
    val indentLevel: Int? = null,
    var indentSymbol: IndentSymbol? = null,
    val cells: List<CellResult>? = null,
    val withOutFrame: Boolean? = null,
    val status: UpdateStatus? = null,
    val hasButton: Boolean?
)
