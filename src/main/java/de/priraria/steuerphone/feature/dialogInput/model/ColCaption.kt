/*
 * Holds an optional column caption text and visibility flag, both null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class ColCaption(
    val value: String? = null,
    val visible: Boolean? = null
)
