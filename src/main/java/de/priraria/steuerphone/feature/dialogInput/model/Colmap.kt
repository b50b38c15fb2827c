/*
 * Wraps an optional array of Cmap entries, which is null when not given.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class Colmap(
    val cmap: Array<Cmap>? = null,
)
