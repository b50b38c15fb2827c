/*
 * Carries a target dialog path and whether it opens in edit mode.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.model

data class AbrufInitData(val targetDialogPath: String, val isEditMode: Boolean)
