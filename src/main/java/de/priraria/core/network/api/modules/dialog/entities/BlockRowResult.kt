/*
 * Groups a row's index, blocks and status; only hasButton has a default value.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class BlockRowResult(
    val index: Int?,
    val blocks: List<BlockResult>?,
    val status: UpdateStatus?,
    val hasButton: Boolean? = null,
)
