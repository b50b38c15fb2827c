/*
 * Turns the rows of a control result's linked data table into combo-box choices or whisper-list
 * rows, and passes on its column headers. Each public method reads
 * controlResult.content?.dataTableLink. A missing content, link or row list therefore yields an
 * empty list or null rather than an error. The class keeps no state, so its methods can be called
 * in any order.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ColumnHeaderText
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableCell
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableRow
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel
import timber.log.Timber

class DataTableParser() {

    fun getComboBoxChoices(controlResult: ControlResult): ArrayList<ComboBoxChoiceModel> {
        // A null anywhere in this chain skips to the empty list below.
        controlResult.content?.dataTableLink?.rows?.let {
            return getChoices(it)
        }
        return ArrayList()
    }

    private fun getChoices(dataTableRowList: List<DataTableRow>): ArrayList<ComboBoxChoiceModel> {
        try {
            val choices = ArrayList<ComboBoxChoiceModel>()
            // Each cell of each row becomes one choice, so 2 rows of 3 cells give 6 choices; a row
            // whose cells are null adds nothing.
            dataTableRowList.forEach { row ->
                row.cells?.forEach { cell ->
                    Timber.d("getting_choices value ${cell.value}")
                    // A cell whose visible flag is null is treated as visible.
                    choices.add(
                        ComboBoxChoiceModel(
                            cell.value,
                            cell.text,
                            cell.visible ?: true
                        )
                    )
                }
            }
            return choices
        } catch (e: NullPointerException) {
            Timber.d("Could not get vehicle choices $e")
            return ArrayList()
        }
    }

    // Keeps only rows that have at least one cell with a non-empty text
    fun getWhisperListChoices(controlResult: ControlResult) : List<DataTableRow>? {
        val rows = ArrayList<DataTableRow>()
        controlResult.content?.dataTableLink?.rows?.forEach { row ->
            if (!row.cells.isNullOrEmpty()) {
                val cells = ArrayList<DataTableCell>()
                // The cells are copied into a new list, so the kept row does not hold the source
                // row's cell list.
                row.cells?.forEach { cell -> cells.add(cell) }

                if (cells.any()) {
                    if (cells.any { !it.text.isNullOrEmpty() }) {
                        rows.add(DataTableRow(cells = cells, dataTable = row.dataTable))
                    }
                }
            }
        }

        // Null covers both cases: no table at all, and a table where every row was filtered out.
        if (rows.isEmpty()) {
            return null
        }

        return rows
    }

    fun getWhisperListColumnHeaders(controlResult: ControlResult): List<ColumnHeaderText>? {
        // The headers are returned unchanged, or null when content, link or header is missing.
        return controlResult.content?.dataTableLink?.columnHeader
    }
}
