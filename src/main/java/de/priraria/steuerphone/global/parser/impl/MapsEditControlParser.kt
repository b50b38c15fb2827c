/*
 * Builds a MapsEditModel for a distance control from a server ControlResult: map creates a fresh
 * model, and update merges it with a previous one. The value comes from getServerValue, which
 * resolves the distance through a chain of fallbacks. The chain tries the direct value, then a
 * table view cell parsed as a MapsModel, then the value's raw data parsed the same way, and
 * finally zero. The two parsing fallbacks share mapsModelparser. isValid only checks whether a
 * distance can be read from the input.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.MapsUpdateValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.viewmodel.TableViewUtil
import json.JsonValueParser
import controlresult.ControlResultHelper
import java.math.BigDecimal

class MapsEditControlParser : BaseControlParser<MapsEditModel>() {
    /**
     * Parser that reads MapsModel objects, used by both the table view and the empty row
     * fallbacks.
     */
    private val mapsModelparser = JsonValueParser<MapsModel>(object : TypeToken<MapsModel>() {})
    override val type = ControlTypeResult.MapsEdit

    /**
     * A BigDecimal, or a MapsUpdateValueModel with a non-null distance, is valid even when that
     * distance is 0. Any other type, null included, is invalid. The toInt conversion does not
     * affect the result, since only the null check counts.
     */
    override fun isValid(controlModel: MapsEditModel, value: Any?): Valid {
        val distance =
            if (value is BigDecimal) {
                value.toInt()
            } else {
                val model = value as? MapsUpdateValueModel
                model?.distance?.toInt()
            }
        return if (distance != null) Valid(true) else Valid(false)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): MapsEditModel =
        MapsEditModel(
            type,
            getServerValue(controlResult),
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
            controlResult.bidirectionalCheck,
            controlResult.mapsFactor
        )

    /**
     * Same construction as map, except that the name, label and due state fall back to the old
     * model and the controlContext always comes from it.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): MapsEditModel =
        MapsEditModel(
            type,
            getServerValue(controlResult),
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
            controlResult.bidirectionalCheck,
            controlResult.mapsFactor
        )

    /**
     * Yields null when value or its data is missing, or when the parsed model has no distance.
     */
    private fun getEmptyRowDefaultServerValue(controlResult: ControlResult): BigDecimal? =
        controlResult.value?.data?.let { data -> mapsModelparser.parse(data) }?.distance

    /**
     * Parses the cellModel of the column result that TableViewUtil returns for the arguments 0, 0.
     * It yields null if that result, its cellModel or the parsed distance is missing.
     */
    private fun getServerValueInTableViewMode(controlResult: ControlResult): BigDecimal? =
        TableViewUtil.getTableViewColResult(controlResult, 0, 0)
            ?.cellModel
            ?.let { cellModel -> mapsModelparser.parse(cellModel) }
            ?.distance

    /**
     * Only the distance goes through fallbacks, so the result never has a null distance. For
     * example, if value.distance is null and the table cell gives nothing, but data parses to a
     * distance of 12.5, the distance is 12.5. If all three sources are null, it is
     * BigDecimal.ZERO.
     */
    fun getServerValue(controlResult: ControlResult): MapsModel {
        // Direct value first, then the table view cell, then the empty row data, else zero
        val distance = controlResult.value?.distance
            ?: getServerValueInTableViewMode(controlResult)
            ?: getEmptyRowDefaultServerValue(controlResult)
            ?: BigDecimal.ZERO

        // The state, start point, destination point and save flags come straight from
        // controlResult.value, so they are all null when value is null.
        return MapsModel(
            state = controlResult.value?.state,
            distance = distance,
            startPoint = controlResult.value?.startPoint,
            destinationPoint = controlResult.value?.destinationPoint,
            saveStartPoint = controlResult.value?.saveStartPoint,
            saveDestinationPoint = controlResult.value?.saveDestinationPoint,
        )
    }
}
