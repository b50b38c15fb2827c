/*
 * Turns a server ControlResult into a NumberEditModel for numeric input fields. map is used for a
 * new control, and update rebuilds the model from a newer result while falling back to the
 * previous model's name, label, dueState and context. Both paths normalise the server's raw data
 * into a numeric string through getServerValue. They also carry the keyboard type and the mapped
 * appearance over unchanged. isValid accepts any non-null value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.global.util.IStringResource
import timber.log.Timber

/**
 * stringResource is injected for subclasses. None of the methods here reads it.
 */
abstract class BaseNumberEditControlParser(
    private val stringResource: IStringResource,
) : BaseControlParser<NumberEditModel>() {

    abstract fun getNumberType(): ControlTypeResult

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): NumberEditModel {

        // map requires a non-null name from the server, since name!! throws otherwise. dueState is
        // read from the result's value and is null when there is no value.
        return NumberEditModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name!!,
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
            keyBoardType = controlResult.keyboardType
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): NumberEditModel {
        // Unlike map, update tolerates a missing name by reusing the old model's name.
        // controlContext is always carried over from the old model.
        return NumberEditModel(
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
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            keyBoardType = controlResult.keyboardType
        )
    }

    /**
     * Only null is rejected. The number itself is not range-checked here.
     */
    override fun isValid(controlModel: NumberEditModel, value: Any?): Valid {
        return Valid(value != null)
    }

    private fun getNumber(value: Any?): Int? {
        return when (value) {
            is Int -> value
            is Double -> value.toInt()
            else -> null
        }
    }

    private fun getServerValue(controlResult: ControlResult): String? {
        // The raw data can be of any type, so it is first turned into text through toString and
        // then reparsed.
        val data: String? = controlResult.value?.data?.toString()

        // values with a decimal point are returned as doubles,
        // everything else is parsed as an integer
        if (data?.contains(".") == true) {
            // Parsing as a Double normalises the decimal form, so "12.50" becomes "12.5". If that
            // parse fails, for example on "1.2.3", the failure is logged and the integer attempt
            // below also fails, giving null.
            try {
                return data.toDouble().toString()
            } catch (e: NumberFormatException) {
                Timber.d("Error in getServerValue() in WISOIntegerField: $e")
            }
        }

        if (data != null) {
            // Text without a decimal point is parsed as an Int, so "007" becomes "7". Non-numeric
            // text such as "abc", or digits beyond the Int range, throw, are logged, and give
            // null.
            try {
                return data.toInt().toString()
            } catch (e: NumberFormatException) {
                Timber.d("Error in getServerValue() in WISOIntegerField: $e")
            }
        }
        // Reached when data is null or neither parse succeeds.
        return null
    }
}
