/*
 * Turns a server ControlResult for a list box into a ListBoxModel, either fresh through map or by
 * merging it with a previous model through update. Both paths build the rows through
 * getServerValue. It proceeds only when the result carries rows, reads them as ListBoxResult
 * entries along with the column definitions from TableViewUtil, and passes both to
 * mapToListBoxValueModels. Every model built here starts in ControlState.DEFAULT, and isValid
 * accepts any input.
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
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.viewmodel.TableViewUtil
import controlresult.ControlResultHelper

class ListBoxControlParser : BaseControlParser<ListBoxModel>() {
    override val type = ControlTypeResult.ListBox

    /**
     * Returns valid for every value, null included, so this check never rejects a list box entry.
     */
    override fun isValid(controlModel: ListBoxModel, value: Any?): Valid {
        return Valid(true)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ListBoxModel {
        return ListBoxModel(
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
            controlResult.subDialogPathPrefix,
            controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Rebuilds the model from the new result. The name, label, due state and subDialogPathPrefix
     * fall back to the old model when the result lacks them, and the controlContext always comes
     * from the old model.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ListBoxModel {
        // The cast to ListBoxModel is evaluated only when the new subDialogPathPrefix is null, and
        // it then requires the old model to be a ListBoxModel.
        return ListBoxModel(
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
            controlResult.subDialogPathPrefix ?: (oldControlModel as ListBoxModel).subDialogPathPrefix,
            controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Returns null rather than an empty list when the rows are null or empty. It also returns null
     * when value is null or cannot be turned into list box values.
     */
    private fun getServerValue(controlResult: ControlResult): List<ListValueModel>? {
        return if (!controlResult.value?.rows.isNullOrEmpty()) {
            val objAsListBoxValues = controlResult.value?.let { TableViewUtil.getObjectAsListBoxValues(it) }
            val objAsTableViewCols = TableViewUtil.getObjectAsTableViewCols(controlResult)

            objAsListBoxValues?.mapToListBoxValueModels(objAsTableViewCols)
        } else {
            null
        }
    }
}
