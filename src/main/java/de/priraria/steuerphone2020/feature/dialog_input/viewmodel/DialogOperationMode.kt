/*
 * Lists the four operation modes that dialog input can run in.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

enum class DialogOperationMode {
    REGULAR,
    TABLE,
    EURO_TABLE_OVERVIEW,
    EURO_TABLE_ROW_INPUT
}
