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

/**
 * Builds ListBoxModel controls. The server value is a list of row models, or null when there are
 * no rows.
 */
class ListBoxControlParser : BaseControlParser<ListBoxModel>() {

	override val type: ControlTypeResult
		get() = ControlTypeResult.ListBox

	override fun map(
		controlResult: ControlResult,
		controlContext: ControlContext,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel,
	): ListBoxModel {

		return ListBoxModel(
			type = type,
			serverValue = getServerValue(controlResult),
			name = controlResult.name ?: "",
			controlState = ControlState.DEFAULT,
			label = label,
			controlContext = controlContext,
			dialogPath = dialogPath,
			updateStatus = controlResult.status,
			dueState = controlResult.value?.state,
			isEnabled = controlResult.isEnabled,
			subDialogPathPrefix = controlResult.subDialogPathPrefix,
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausibilities = mapPlausis(controlResult),
			stateModel = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
		)
	}

	/**
	 * Rebuilds a model from a newer result. Name, label, due state and subDialogPathPrefix fall
	 * back to the old model, while appearance always comes from the new result.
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
			serverValue = getServerValue(controlResult),
			name = controlResult.name ?: oldControlModel.name,
			controlState = ControlState.DEFAULT,
			label = label ?: oldControlModel.label,
			controlContext = oldControlModel.controlContext,
			dialogPath = dialogPath,
			updateStatus = controlResult.status,
			dueState = controlResult.value?.state ?: oldControlModel.dueState,
			isEnabled = controlResult.isEnabled,
			subDialogPathPrefix = controlResult.subDialogPathPrefix ?: (oldControlModel as ListBoxModel).subDialogPathPrefix,
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausibilities = mapPlausis(controlResult),
			stateModel = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
		)
	}

	/**
	 * A missing value, null rows and an empty row list all give null rather than an empty list.
	 */
	private fun getServerValue(controlResult: ControlResult): List<ListValueModel>? {
		val rows = controlResult.value?.rows
		return if (rows.isNullOrEmpty()) null else {
			// value is non-null here because rows was read from it. Row values and table columns
			// are read separately and passed together to mapToListBoxValueModels.
			mapToListBoxValueModels(
				TableViewUtil.getObjectAsListBoxValues(controlResult.value!!),
				TableViewUtil.getObjectAsTableViewCols(controlResult)
			)
		}
	}

	override fun isValid(controlModel: ListBoxModel, value: Any?): Valid {
		// no own validation logic needed
		return Valid(valid = true)
	}

}
