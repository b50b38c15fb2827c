/*
 * Turns server control results of the period-edit type into PeriodEditModel objects and validates
 * periods the user enters. map builds a model from the result alone, while update takes name,
 * label and due state from the old model where the result lacks them and always keeps the old
 * context. Both decode the value data into a Period and stamp the tax year, which is read from the
 * supplier at each call. isValid checks the from and to dates independently against dd.MM.yyyy.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import com.google.gson.reflect.TypeToken
import dateutil.dateFormatOf
import dateutil.isInvalidDate
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PeriodEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import json.JsonValueParser

class PeriodEditControlParser(private val taxYearSupplier: () -> Int): BaseControlParser<PeriodEditModel>() {
    /**
     * Built once and reused; the Gson TypeToken carries the Period type past generic erasure.
     */
    private val periodParser = JsonValueParser(object : TypeToken<Period>() {})

    override val type: ControlTypeResult
        get() = ControlTypeResult.PeriodEdit

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): PeriodEditModel {
        val value = getServerValue(controlResult)
        return PeriodEditModel(
            type,
            value,
            controlResult.name ?: "",
            ControlState.DEFAULT,
            label,
            controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state,
            controlResult.enabled,
            mapAppearance(controlResult),
            indexModel,
            controlResult.plausiModels(),
            controlResult.toStateModel(),
            controlResult.hasOnlyIgnoredPlausis(),
            getTaxYear()
        )
    }

    /**
     * The supplier is called on every use, so each model gets the year current at mapping time
     * rather than one fixed at construction.
     */
    fun getTaxYear(): Int{
        return taxYearSupplier.invoke()
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): PeriodEditModel {
        val value = getServerValue(controlResult)
        return PeriodEditModel(
            this.type,
            value,
            controlResult.name ?: oldControlModel.name,
            ControlState.DEFAULT,
            label ?: oldControlModel.label,
            oldControlModel.controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state ?: oldControlModel.dueState,
            controlResult.enabled,
            mapAppearance(controlResult),
            indexModel,
            controlResult.plausiModels(),
            controlResult.toStateModel(),
            controlResult.hasOnlyIgnoredPlausis(),
            getTaxYear()
        )
    }

    /**
     * Any value that isn't a Period fails with no message. When both dates are rejected, the
     * message quotes the from date, because the when checks it before falling back to to.
     */
    override fun isValid(controlModel: PeriodEditModel, value: Any?): Valid {
        val period = (value as? Period) ?: return Valid(false)
        val toValid = checkValueIsValid(period.to)
        val fromIsValid = checkValueIsValid(period.from)
        return when {
            toValid&&fromIsValid -> Valid(true)
            !fromIsValid -> Valid(false, invalidText(period.from))
            else -> Valid(false, invalidText(period.to))
        }
    }

    private fun checkValueIsValid(value: String?): Boolean {
        // Null or empty dates count as valid, so a half-filled period passes; any other text must
        // not be flagged by isInvalidDate for dd.MM.yyyy.
        return value == null || value.isEmpty() || !value.isInvalidDate("dd.MM.yyyy", dateFormatOf("dd.MM.yyyy"))
    }

    private fun invalidText(inputText: String?): String {
        // The user-facing German message embeds the rejected text, or nothing when it is null.
        return "Du hast ${inputText ?: ""} erfasst. Dies ist kein gültiges Datum. Bitte gib hier das Datum im Format tt.mm.jjjj ein"
    }

    private fun getServerValue(controlResult: ControlResult): Period? {
        // Returns null when the result has no value or no data; otherwise it returns whatever
        // periodParser yields for that data.
        return controlResult.value?.data?.let {
            periodParser.parse(it)
        }
    }

}
