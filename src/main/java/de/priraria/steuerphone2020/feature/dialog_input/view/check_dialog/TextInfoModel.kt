/*
 * Holds the non-null texts of a question dialog with two buttons and an input label.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog

data class TextInfoModel(
    val title: String,
    val description: String,
    val question: String,
    val buttonText1: String,
    val buttonText2: String,
    val inputLabel: String
)
