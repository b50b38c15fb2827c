/*
 * Pairs an optional text value with an optional visibility flag, both null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class ColumnText(
    val value: String? = null,
    val visible: Boolean? = null,
)
