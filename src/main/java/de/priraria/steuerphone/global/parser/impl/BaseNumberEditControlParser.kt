/*
 * Builds NumberEditModel instances from ControlResult for whatever number control type the
 * constructor receives. map creates a model only for named controls, while update always builds
 * one and falls back to the previous model for the name, label, due state and context. Both paths
 * normalise the server value through getServerValue, reset controlState to DEFAULT and rebuild
 * appearance and plausis from the new result. isValid only checks that a value exists.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.NumberEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import logging.AppLogger
import controlresult.ControlResultHelper

/**
 * Implements every abstract member of BaseControlParser, so a subclass only has to pass the
 * control type.
 */
abstract class BaseNumberEditControlParser(override val type: ControlTypeResult) :
    BaseControlParser<NumberEditModel>() {

    private fun getServerValue(controlResult: ControlResult): String? {
        // The raw data is turned into text first, so numbers and strings take the same path.
        val serverValue = controlResult.value?.data?.toString()

        // Text containing a dot is read as a Double, so "12.50" comes back as "12.5". If that
        // parse fails, the toInt below fails as well, and the result is null.
        if (serverValue != null && serverValue.contains(".")) {
            try {
                return serverValue.toDouble().toString()
            } catch (e: NumberFormatException) {
                AppLogger.instance.log("Error in getServerValue() in WISOIntegerField: $e")
            }
        }
        // Text without a dot must fit an Int: "007" gives "7", while "3000000000" or "1e5" is
        // logged and gives null.
        return serverValue?.let {
            try {
                it.toInt().toString()
            } catch (e: NumberFormatException) {
                AppLogger.instance.log("Error in getServerValue() in WISOIntegerField: $e")
                null
            }
        }
    }

    /**
     * Only null counts as invalid, so an empty string passes.
     */
    override fun isValid(controlModel: NumberEditModel, value: Any?): Valid {
        return Valid(value != null)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): NumberEditModel? {
        // A control without a name produces no model.
        return controlResult.name?.let {
            NumberEditModel(
                type = type,
                value = getServerValue(controlResult),
                name = it,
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
                hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
            )
        }
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): NumberEditModel? {
        // Never returns null. value, updateState, isEnabled, appearance and plausis come only from
        // the new result, so a missing server value clears the old value. controlContext is always
        // taken from the old model.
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }
}
