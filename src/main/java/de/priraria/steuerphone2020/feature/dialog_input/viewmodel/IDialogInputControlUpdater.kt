/*
 * Declares how existing view models are refreshed from new control results. A label update accepts
 * and may return null. A control update receives the previous model along with the dialog path and
 * index model, and may also yield null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel

interface IDialogInputControlUpdater {
    fun updateLabel(labelControlResult: ControlResult?): LabelFieldModel?
    fun updateControl(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        dialogPath: String,
        indexModel: IndexModel
    ): BaseControlModel?
}
