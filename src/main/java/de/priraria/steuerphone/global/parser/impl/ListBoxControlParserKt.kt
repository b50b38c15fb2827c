/*
 * Converts list box rows into ListValueModel entries, keeping the input order and producing one
 * entry per row. For each row it walks the column definitions and reads the row's cell at the same
 * index, but only for active columns. The column's view type decides whether that cell becomes the
 * title, value, description1 or description2.
 */
@file:JvmName("ListBoxControlParserKt")

package de.priraria.steuerphone.global.parser.impl

import de.priraria.steuerphone.feature.dialogInput.model.ListBoxResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColTypeEnum
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel

fun List<ListBoxResult>.mapToListBoxValueModels(
    colResults: List<TableViewColResult>,
) = buildList {
    this@mapToListBoxValueModels.forEach {
        var title: String? = null
        var value: String? = null
        var description1: String? = null
        var description2: String? = null
        val rowPath = it.rowPath
        val editingState = it.editingState

        // Column index i selects cell i of the row. If two active columns share a type, the later
        // one wins. For example, with columns [Title active, Value inactive, Description1 active]
        // and cells ["A","B","C"], the result is title "A", value null and description1 "C". A row
        // with null cols leaves all four fields null.
        colResults.forEachIndexed { index, colResult ->
            if (colResult.active == true) {
                val type = colResult.viewType?.type

                // Only the column of a known view type is read from the row
                when (type) {
                    TableViewColTypeEnum.Title -> {
                        title = it.cols?.get(index)
                    }
                    TableViewColTypeEnum.Value -> {
                        value = it.cols?.get(index)
                    }
                    TableViewColTypeEnum.Description1 -> {
                        description1 = it.cols?.get(index)
                    }
                    TableViewColTypeEnum.Description2 -> {
                        description2 = it.cols?.get(index)
                    }
                    else -> {}
                }
            }
        }
        // The rowPath becomes the subDialogPath, so each list entry can lead to its own sub
        // dialog.
        add(
            ListValueModel(
                title = title,
                value = value,
                description1 = description1,
                description2 = description2,
                subDialogPath = rowPath,
                editingState = editingState,
            )
        )
    }
}
