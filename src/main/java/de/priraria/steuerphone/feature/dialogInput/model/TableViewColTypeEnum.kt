/*
 * Lists the four view kinds that TableViewColTypeResult carries for a column.
 */
package de.priraria.steuerphone.feature.dialogInput.model

enum class TableViewColTypeEnum {
    Title,
    Value,
    Description1,
    Description2
}
