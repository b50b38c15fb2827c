/*
 * Bundles a target dialog path with two flags as one value.
 */
package de.priraria.steuerphone.feature.steuerabruf.model

data class AbrufInitData(
    val targetDialogPath: String,
    val isEditMode: Boolean,
    val isAstOpen: Boolean,
)
