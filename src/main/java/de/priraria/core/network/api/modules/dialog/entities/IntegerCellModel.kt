/*
 * Holds an optional integer cell value and an optional changed flag.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IntegerCellModel(

    val cellModel: Int? = null,

    val changed: Boolean? = null,
)
