/*
 * Turns server control data into StringEditModels for edit box fields. map builds a new model when
 * a control first appears. update rebuilds one from new data and falls back to the old model's
 * name, label, due state and appearance where the new result leaves them null. Value reading and
 * appearance mapping come from StringEditControlParser, and plausis, state and the ignored-plausi
 * flag come from ControlResult extensions. isValid accepts every input, so no edit-box-specific
 * check happens here.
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
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.global.util.IStringResource

class EditBoxControlParser(
	stringResource: IStringResource
) : StringEditControlParser(stringResource) {

	override val type: ControlTypeResult
		get() = ControlTypeResult.EditBox

	/**
	 * Every new model starts in ControlState.DEFAULT, and a missing name becomes an empty string.
	 * The value is read with the controlContext passed in by the caller.
	 */
	override fun map(
		controlResult: ControlResult,
		controlContext: ControlContext,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel
	): StringEditModel {

		return StringEditModel(
			type = type,
			value = getServerValue(controlContext, controlResult),
			name = controlResult.name ?: "",
			controlState = ControlState.DEFAULT,
			label = label,
			controlContext = controlContext,
			dialogPath = dialogPath,
			updateState = controlResult.status,
			dueState = controlResult.value?.state ?: null,
			isEnabled = controlResult.isEnabled,
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			stateModel = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
			keyboardType = controlResult.keyboardType,
		)
	}

	/**
	 * Keeps the old model's controlContext instead of taking a new one, and reads the value with
	 * it. When mapAppearance returns null, the appearance fallback requires oldControlModel to be
	 * a StringEditModel.
	 */
	override fun update(
		controlResult: ControlResult,
		oldControlModel: BaseControlModel,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel
	): StringEditModel {

		return StringEditModel(
			type = type,
			value = getServerValue(oldControlModel.controlContext, controlResult),
			name = controlResult.name ?: oldControlModel.name,
			controlState = ControlState.DEFAULT,
			label = label ?: oldControlModel.label,
			controlContext = oldControlModel.controlContext,
			dialogPath = dialogPath,
			updateState = controlResult.status,
			dueState = controlResult.value?.state ?: oldControlModel.dueState,
			isEnabled = controlResult.isEnabled,
			appearance = mapAppearance(controlResult) ?: (oldControlModel as StringEditModel).appearance,
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			stateModel = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
			keyboardType = controlResult.keyboardType,
		)
	}

	/**
	 * Returns true for any value, so this parser adds no check of its own beyond the server
	 * plausis carried in the model.
	 */
	override fun isValid(controlModel: StringEditModel, value: Any?): Valid {
		// no "own validation logic" needed
		return Valid(isValid = true)
	}
}
