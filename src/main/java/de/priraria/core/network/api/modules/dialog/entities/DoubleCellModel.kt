/*
 * Nullable double with a nullable changed flag; both default to null, so an empty instance is
 * valid.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DoubleCellModel(
    val cellModel: Double? = null,
    val changed: Boolean? = null,
)
