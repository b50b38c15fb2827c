package whisperlist

import de.priraria.core.network.api.modules.dialog.entities.ColumnHeader
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableRow
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxChoiceModel

/** Reads the data table a control links to: as combo box choices, as whisper-list rows and headers. */
class WhisperListMapper {

    /** Every cell of every row is one choice; a control without a table has none. */
    fun map(controlResult: ControlResult): ArrayList<ComboBoxChoiceModel> {
        val choices = ArrayList<ComboBoxChoiceModel>()
        controlResult.content?.dataTableLink?.rows?.forEach { row ->
            row.cells?.forEach { cell -> choices.add(ComboBoxChoiceModel(cell.value, cell.text, cell.visible ?: true)) }
        }
        return choices
    }

    /** The rows that show some text; null when there is none. */
    fun mapRows(controlResult: ControlResult): List<DataTableRow>? =
        controlResult.content?.dataTableLink?.rows
            ?.filter { row -> row.cells.orEmpty().any { !it.text.isNullOrEmpty() } }
            ?.map { DataTableRow(cells = it.cells.orEmpty().toList(), dataTable = it.dataTable) }
            ?.takeIf { it.isNotEmpty() }

    fun mapColumnHeaders(controlResult: ControlResult): List<ColumnHeader>? =
        controlResult.content?.dataTableLink?.columnHeader
}
