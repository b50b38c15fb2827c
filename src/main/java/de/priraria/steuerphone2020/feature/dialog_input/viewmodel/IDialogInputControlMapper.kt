/*
 * Declares how repository control results become view models. A label result maps to a
 * LabelFieldModel. Any other control maps to a BaseControlModel, or null, using its dialog path,
 * index model and parent paragraph. The mapper also supplies a ControlContext for a control and a
 * Boolean decision that is made from a control together with its parent paragraph.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel

interface IDialogInputControlMapper {
    fun mapLabel(labelControlResult: ControlResult): LabelFieldModel
    /**
     * The nullable return means a control result may produce no model at all.
     */
    fun mapControl(
        controlResult: ControlResult,
        dialogPath: String,
        indexModel: IndexModel,
        parentParagraph: ParagraphResult
    ): BaseControlModel?
    fun getControlContextForControl(control: ControlResult): ControlContext
    fun shouldHideEuroEdit(
        controlResult: ControlResult,
        parentParagraph: ParagraphResult
    ): Boolean
}
