/*
 * Holds one table cell's value with optional enabled and changed flags; every field defaults to
 * null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class TableViewColValueModel(
    val cellModel: Any? = null,
    val enabled: Boolean? = null,
    val changed: Boolean? = null
)
