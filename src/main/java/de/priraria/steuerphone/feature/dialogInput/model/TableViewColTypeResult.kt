/*
 * Wraps a single TableViewColTypeEnum; unlike its sibling models, this property is required.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class TableViewColTypeResult(
    val type: TableViewColTypeEnum
)
