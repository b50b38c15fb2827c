package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ListBoxResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColTypeEnum
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListValueModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * Mappt [ListBoxResult]es in [ListValueModel]s. [TableViewColResult]s sind hierbei die
 * Meta-Daten und legen den Aufbau der Listeneinträge fest. Diese
 * Informationen werden zum Mappen der Listeneinträge (ein [ListBoxResult] = Element) benötigt.
 */
fun List<ListBoxResult>.mapToListBoxValueModels(
    colResults: List<TableViewColResult>
): List<ListValueModel> {
    // The output has one model per entry, in input order. An empty list gives an empty result.
    val result = ArrayList<ListValueModel>()
    forEach { listBoxResult ->
        // Setze dies zurück, wenn wir für einen Eintrag der Liste iterieren.
        var title: String? = null
        var description1: String? = null
        var description2: String? = null
        var value: String? = null
        val rowPath = listBoxResult.rowPath
        val editingState: EditingState? = listBoxResult.editingState

        // Column metadata and `cols` are matched by position, so `cols` needs at least as many
        // entries as `colResults`. A null `cols` leaves every field null.
        colResults.forEachIndexed { index, tableViewColResult ->

            if (tableViewColResult.active == true) {

                // Inactive columns, columns without a view type, and other types are skipped. If
                // two active columns share a type, the later column wins.
                when (tableViewColResult.viewType?.type) {
                    TableViewColTypeEnum.Title -> {
                        title = listBoxResult.cols?.get(index)
                    }
                    TableViewColTypeEnum.Value -> {
                        value = listBoxResult.cols?.get(index)
                    }
                    TableViewColTypeEnum.Description1 -> {
                        description1 = listBoxResult.cols?.get(index)
                    }
                    TableViewColTypeEnum.Description2 -> {
                        description2 = listBoxResult.cols?.get(index)
                    }
                }
            }
        }

        // Nach dem Iterieren über die ColResults können wir das ListValueModel erstellen.
        result.add(
            ListValueModel(
                title = title,
                value = value,
                description = description1,
                otherDescription = description2,
                rowPath = rowPath,
                editingState = editingState
            )
        )
    }
    return result
}
