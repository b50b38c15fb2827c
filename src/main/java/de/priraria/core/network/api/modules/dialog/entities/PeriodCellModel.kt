/*
 * Pairs a Period with a changed flag; either may be null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class PeriodCellModel (
    val cellModel: Period? = null,
    val changed : Boolean? = null
)
