/*
 * Builds a table row for upload from a single combo-box choice.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel

/**
 * Copies the choice's value and text into one cell, so the row holds exactly one cell and no table
 * reference.
 */
fun generateEuroTableEditUploadModel(comboBoxChoiceModel: ComboBoxChoiceModel): DataTableRow {
    return DataTableRow(arrayListOf(DataTableCell(comboBoxChoiceModel.value, comboBoxChoiceModel.text)))
}
