/*
 * Wraps a column role. Unlike the other models here, its type is required and cannot be null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewColTypeResult(
    val type: TableViewColTypeEnum,
)
