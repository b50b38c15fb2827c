/*
 * Maps list box controls to ListBoxModels whose value is a list of entries, each with a title, a
 * value, two descriptions, a sub-dialog path and an editing state. getServerValue passes the
 * result's rows and column metadata through TableViewUtil and then mapToListBoxValueModels, which
 * puts each row cell into an entry field chosen by its column's view type. update reuses the old
 * name, label, controlContext, due state and subDialogPathPrefix when the new result lacks them.
 * Nothing is validated on the client.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ListValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.TableViewUtil
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ListBoxResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColTypeEnum
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

class ListBoxControlParser : BaseControlParser<ListBoxModel>() {

	override val type: ControlTypeResult
		get() = ControlTypeResult.ListBox

	/**
	 * A new model starts in ControlState.DEFAULT, with an empty name if the result gives none.
	 */
	override fun map(
		controlResult: ControlResult,
		controlContext: ControlContext,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel,
	): ListBoxModel {

		return ListBoxModel(
			type = type,
			value = getServerValue(controlResult),
			name = controlResult.name ?: "",
			controlState = ControlState.DEFAULT,
			label = label,
			controlContext = controlContext,
			dialogPath = dialogPath,
			updateState = controlResult.status,
			dueState = controlResult.value?.state,
			isEnabled = controlResult.isEnabled,
			subDialogPathPrefix = controlResult.subDialogPathPrefix,
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			state = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
		)
	}

	/**
	 * Unlike the other fields, appearance has no fallback here, so a null result from
	 * mapAppearance clears the previous appearance. The subDialogPathPrefix fallback requires
	 * oldControlModel to be a ListBoxModel.
	 */
	override fun update(
		controlResult: ControlResult,
		oldControlModel: BaseControlModel,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel
	): ListBoxModel {

		return ListBoxModel(
			type = type,
			value = getServerValue(controlResult),
			name = controlResult.name ?: oldControlModel.name,
			controlState = ControlState.DEFAULT,
			label = label ?: oldControlModel.label,
			controlContext = oldControlModel.controlContext,
			dialogPath = dialogPath,
			updateState = controlResult.status,
			dueState = controlResult.value?.state ?: oldControlModel.dueState,
			isEnabled = controlResult.isEnabled,
			subDialogPathPrefix = controlResult.subDialogPathPrefix ?: (oldControlModel as ListBoxModel).subDialogPathPrefix,
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			state = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
		)
	}

	/**
	 * Returns null rather than an empty list when rows is null or empty. The rows check also
	 * ensures that value is non-null, which the !! below relies on.
	 */
	private fun getServerValue(controlResult: ControlResult): List<ListValueModel>? {
		val rows = controlResult.value?.rows
		return if (rows.isNullOrEmpty()) null else {
			TableViewUtil.getObjectAsListBoxValues(controlResult.value!!).mapToListBoxValueModels(
				TableViewUtil.getObjectAsTableViewCols(controlResult)
			)
		}
	}

	/**
	 * Always valid, because the entries come from the server and are not checked here.
	 */
	override fun isValid(controlModel: ListBoxModel, value: Any?): Valid {
		// no own validation logic needed
		return Valid(isValid = true)
	}

}

/**
 * Mappt [ListBoxResult]es in [ListValueModel]s. [TableViewColResult]s sind hierbei die
 * Meta-Daten und legen den Aufbau der Listeneinträge fest. Diese
 * Informationen werden zum Mappen der Listeneinträge (ein [ListBoxResult] = Element) benötigt.
 */
fun List<ListBoxResult>.mapToListBoxValueModels(
    colResults: List<TableViewColResult>
): List<ListValueModel> {
    // Builds one ListValueModel per ListBoxResult in input order, so the output has the same size
    // as the receiver. An empty receiver gives an empty list.
    val result = ArrayList<ListValueModel>()
    forEach { listBoxResult ->
        // Setze dies zurück, wenn wir für einen Eintrag der Liste iterieren.
        var title: String? = null
        var description1: String? = null
        var description2: String? = null
        var value: String? = null
        val rowPath = listBoxResult.rowPath
        val editingState: EditingState? = listBoxResult.editingState

        // Columns are matched to cells by position, so colResults[i] describes cols[i]. Only
        // columns with active == true are used, and a null active counts as inactive. cols must
        // hold an entry at each active index, because get throws for a missing one.
        colResults.forEachIndexed { index, tableViewColResult ->

            if (tableViewColResult.active == true) {

                // If two active columns share a view type, the later one wins. For example,
                // columns [Title, Value (inactive), Description1] with cols ["Rent", "1200",
                // "monthly"] give title "Rent", value null and description1 "monthly".
                when (tableViewColResult.viewType?.type) {
                    TableViewColTypeEnum.Title -> {
                        // A null cols list leaves the field null instead of failing.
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
                    else -> {}
                }
            }
        }

        // Nach dem Iterieren über die ColResults können wir das ListValueModel erstellen.
        result.add(
            ListValueModel(
                title = title,
                value = value,
                description1 = description1,
                description2 = description2,
                subDialogPath = rowPath,
                editingState = editingState
            )
        )
    }
    return result
}
