/*
 * Enumerates the three dialog kinds the dialog input code distinguishes.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class DialogType(){
    NORMAL,
    EURO_TABLE_EDIT,
    EURO_TABLE_EDIT_FK
}
