/*
 * Groups a row's blocks; every field but hasButton lacks a default and must be passed.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class BlockRowResult(
    val index: Int?,
    val blocks: List<BlockResult>?,
    val status: UpdateStatus?,
    val hasButton: Boolean? = null
)
