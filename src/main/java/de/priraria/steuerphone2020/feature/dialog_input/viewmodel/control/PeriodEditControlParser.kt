/*
 * Turns a period-edit control result from the server into a PeriodEditModel, either fresh through
 * map or on top of an earlier model through update. Both paths fill the same fields the same way,
 * except that update falls back to the old model for name, label and due state when the result
 * lacks them, and takes its control context only from the old model. The period value is read from
 * the raw value data by a Gson-backed parser that is built once per instance. The tax year given
 * to the constructor is copied unchanged into every model this parser builds.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

/**
 * The tax year is fixed for the life of the instance, so models for a different year need a
 * different parser instance.
 */
class PeriodEditControlParser(private val taxYear: Int) : BaseControlParser<PeriodEditModel>() {
    override val type: ControlTypeResult
        get() = ControlTypeResult.PeriodEdit

    /**
     * The anonymous TypeToken subclass keeps the generic type Period available at runtime for
     * Gson; the parser is created once here and reused by every call of getServerValue.
     */
    private val periodParser = DynamicGsonParser<Period>(object : TypeToken<Period>() {})

    /**
     * Builds a model from the result alone: a missing name becomes an empty string, and a missing
     * value leaves both the period and the due state null.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): PeriodEditModel {
        return PeriodEditModel(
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
            taxYear = taxYear
        )
    }

    /**
     * Unlike map, the control context passed in earlier is kept from oldControlModel, while
     * enablement, appearance, plausis and state come only from the new result, with no fallback to
     * the old model.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): PeriodEditModel {
        return PeriodEditModel(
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
            taxYear = taxYear
        )
    }

    /**
     * Accepts any value without looking at the model or the value.
     */
    override fun isValid(controlModel: PeriodEditModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Yields null when the result has no value or its value has no data; otherwise the raw data is
     * handed to the period parser as it is.
     */
    private fun getServerValue(controlResult: ControlResult): Period? =
        controlResult.value?.data?.let {
            periodParser.fromAny(it)
        }

}
