/*
 * Pairs an optional integer whispercol with an optional string tablecol.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class Cmap(
    val whispercol: Int? = null,
    val tablecol: String? = null
)
