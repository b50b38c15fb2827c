/*
 * Builds and validates MapsEditModel controls from server ControlResult data. map creates a model
 * from the result alone, while update takes name, label and due state from the previous model
 * whenever the result lacks them, and always keeps the previous control context. Both get their
 * value from getServerValue, which looks for a distance in three places in a fixed order and falls
 * back to zero. isValid checks a numeric input against the optional min and max of the model's
 * appearance range.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.MapsModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MapsEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.TableViewUtil
import de.priraria.steuerphone2020.global.util.IStringResource

import java.math.BigDecimal

class MapsEditControlParser(private val stringResource: IStringResource) :
        BaseControlParser<MapsEditModel>() {

    /**
     * Shared by both fallback lookups to turn an untyped cell model or data object into a
     * MapsModel; the TypeToken keeps the generic target type for Gson.
     */
    private val mapsModelparser: DynamicGsonParser<MapsModel> = DynamicGsonParser(object : TypeToken<MapsModel>() {})

    override val type: ControlTypeResult = ControlTypeResult.MapsEdit

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): MapsEditModel {
        return MapsEditModel(
            type,
            getServerValue(controlResult),
            controlResult.name ?: "",
            ControlState.DEFAULT,
            label,
            controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state,
            controlResult.isEnabled,
            mapAppearance(controlResult),
            indexModel,
            controlResult.mapPlausis(),
            controlResult.getState(),
            controlResult.hasOnlyIgnoredPlausis()
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): MapsEditModel {

        // Unlike map, null name, label or due state in the result fall back to the old model's
        // values, so a partial server update does not blank them.
        return MapsEditModel(
            type,
            getServerValue(controlResult),
            controlResult.name ?: oldControlModel.name,
            ControlState.DEFAULT,
            label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            dialogPath = dialogPath,
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    override fun isValid(controlModel: MapsEditModel, value: Any?): Valid {
        // Only BigDecimal input counts; toInt drops any fraction, so 12.9 is checked as 12. Null
        // or any other type skips the range checks and returns Valid(false) without a message.
        val input = (value as? BigDecimal)?.toInt()
        if (input != null) {
            val range = controlModel.appearance?.range
            val min = range?.min
            val max = range?.max

            // Bounds are inclusive: with min 10 and max 100, inputs 10 and 100 pass, while 9 is
            // too small and 101 is too large. A missing range or bound skips that check.
            if (min != null && input < min)
                return Valid(
                    false,
                    stringResource.getString(
                        R.string.euro_edit_input_is_too_small,
                        input.toString()
                    )
                )
            if (max != null && input > max)
                return Valid(
                    false,
                    stringResource.getString(
                        R.string.euro_edit_input_is_too_large,
                        input.toString()
                    )
                )

            return Valid(true)
        }
        return Valid(false)
    }

    /**
     * Precedence matters: the result's own distance wins over the table cell, and the cell wins
     * over the raw data. With no own distance, no cell distance and data holding distance 5, the
     * model gets 5; with all three null it gets BigDecimal.ZERO. The other fields always come
     * straight from controlResult.value.
     */
    fun getServerValue(controlResult: ControlResult): MapsModel {
        var distance: BigDecimal? = controlResult.value?.distance

        if (distance == null) {
            distance = getServerValueInTableViewMode(controlResult)
        }

        if (distance == null) {
            distance = getEmptyRowDefaultServerValue(controlResult)
        }

        return MapsModel(
            state = controlResult.value?.state,
            distance = distance ?: BigDecimal.ZERO,
            startPoint = controlResult.value?.startPoint,
            destinationPoint = controlResult.value?.destinationPoint,
            saveStartPoint = controlResult.value?.saveStartPoint,
            saveDestinationPoint = controlResult.value?.saveDestinationPoint
        )
    }

    private fun getServerValueInTableViewMode(controlResult: ControlResult): BigDecimal? {
        // Looks at the cell TableViewUtil returns for indices 0, 0. A null at any step of the
        // chain yields null, which lets getServerValue try the data fallback.
        return TableViewUtil.getTableViewColResult(controlResult, 0, 0)
            ?.cellModel
            ?.let {
                mapsModelparser.fromAny(it)
            }?.distance
    }

    private fun getEmptyRowDefaultServerValue(controlResult: ControlResult): BigDecimal? {
        // Last source before the zero default: the raw data object of the result's value, parsed
        // the same way as a table cell.
        return controlResult.value?.data
            ?.let {
                mapsModelparser.fromAny(it)
            }?.distance
    }
}
