/*
 * Builds EuroEditModels for euro amount fields from server control data. map creates the model
 * with the context given by the caller. update rebuilds it after a server response and keeps the
 * old name, label and due state where the new result has none. Both read the amount as text
 * through getServerValue and attach a total from getFormattedSum. isValid accepts a value only if
 * it is a Double.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.global.util.IStringResource
import timber.log.Timber

class EuroEditControlParser(
	private val stringResource: IStringResource
) : BaseControlParser<EuroEditModel>() {

	override val type: ControlTypeResult
		get() = ControlTypeResult.EuroEdit

	override fun map(
		controlResult: ControlResult,
		controlContext: ControlContext,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel
	): EuroEditModel {

		return EuroEditModel(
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
			appearance = mapAppearance(controlResult),
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			state = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
			totalDisplayValue = getFormattedSum(controlResult)
		)
	}

	/**
	 * Value, plausis, state and total are recomputed only from the new result. Name, label,
	 * dueState and appearance fall back to the old model, and controlContext always comes from the
	 * old model.
	 */
	override fun update(
		controlResult: ControlResult,
		oldControlModel: BaseControlModel,
		label: LabelFieldModel?,
		dialogPath: String,
		indexModel: IndexModel
	): EuroEditModel {

		return EuroEditModel(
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
			appearance = mapAppearance(controlResult) ?: (oldControlModel as AutoCompleteEditModel).appearance,
			indexModel = indexModel,
			plausis = controlResult.mapPlausis(),
			state = controlResult.getState(),
			hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
			totalDisplayValue = getFormattedSum(controlResult)
		)
	}

	override fun isValid(controlModel: EuroEditModel, value: Any?): Valid {
		// Checks the runtime type only. 12.5 as a Double passes, while the text "12.5" or the Int
		// 12 fails.
		return Valid(value is Double)
	}

	/**
	 * Text returned when no amount can be read, so the model's value is zero as text rather than
	 * null.
	 */
	private val DEFAULT_VALUE = "0.0"
	/**
	 * Returns the data as text, so 12.5 gives "12.5". A null value or null data yields
	 * DEFAULT_VALUE, as does one of the caught exceptions.
	 */
	fun getServerValue(controlResult: ControlResult): String {
		try {
			// The elvis covers both a missing value and missing data. Any non-null data goes
			// through toString, so data that is not numeric passes through as its text.
			return controlResult.value?.data?.toString() ?: DEFAULT_VALUE
		} catch (e: NullPointerException) {
			// A caught exception is only logged at debug level, and the method then continues to
			// the default return below.
			Timber.d(e)
		} catch (e: ClassCastException) {
			Timber.d(e)
		}

		return DEFAULT_VALUE
	}

}
