/*
 * Lists four column roles: one title, one value and two description kinds.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class TableViewColTypeEnum {
    Title,
    Value,
    Description1,
    Description2,
}
