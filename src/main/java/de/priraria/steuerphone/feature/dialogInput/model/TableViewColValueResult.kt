/*
 * Holds one cell's model object and flags, each nullable and defaulting to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class TableViewColValueResult(
    val cellModel: Any? = null,
    val enabled: Boolean? = null,
    val changed: Boolean? = null
)
