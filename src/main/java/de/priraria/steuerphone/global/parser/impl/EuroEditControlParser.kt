/*
 * Maps server ControlResults to EuroEditModels for the EuroEdit control type, carrying both the
 * raw server value as a string and a separately formatted total for display. map builds a model
 * from scratch, while update reuses the previous model's context and fills a missing name, label
 * and dueState from it. The raw value is read through getServerValue, which falls back to a zero
 * string when the data is null or one of the caught exceptions occurs.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.model.EuroTableDirectInputTotalUpdateValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import logging.AppLogger

class EuroEditControlParser : BaseControlParser<EuroEditModel>() {

    /**
     * Evaluates to the string "0.0", used as the raw value whenever the server sends no usable
     * data.
     */
    private val DEFAULT_VALUE = 0.0.toString()

    override val type = ControlTypeResult.EuroEdit

    /**
     * Only a Double or a EuroTableDirectInputTotalUpdateValue passes. For example, 12.5 is valid,
     * while the string "12.5", the Int 12 and null are not.
     */
    override fun isValid(controlModel: EuroEditModel, value: Any?): Valid {
        val isValid = value is Double || value is EuroTableDirectInputTotalUpdateValue
        return Valid(isValid = isValid)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): EuroEditModel {
        // value holds the unformatted server string and totalDisplayValue the same data run
        // through the number formatter, so both derive from controlResult.value.data.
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): EuroEditModel {
        // Uses the same field mapping as map, except that controlContext always comes from the old
        // model and name, label and dueState fall back to it when the result leaves them null.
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    /**
     * Passes the data as a string, or null when value or data is absent, to the formatter chosen
     * for this control result.
     */
    private fun getFormattedSum(controlResult: ControlResult) =
        NumberEditControlTextParser.of(controlResult).formatServerToDisplay(controlResult.value?.data?.toString())

    /**
     * A null value or data is turned into DEFAULT_VALUE. The fallback is also used when reading
     * data throws a NullPointerException or ClassCastException, which is logged first.
     */
    fun getServerValue(controlResult: ControlResult): String {
        return try {
            controlResult.value?.data?.toString() ?: DEFAULT_VALUE
        } catch (exception: NullPointerException) {
            AppLogger.logError(exception)
            DEFAULT_VALUE
        } catch (exception: ClassCastException) {
            AppLogger.logError(exception)
            DEFAULT_VALUE
        }
    }
}
