/*
 * Declares mapping a control result to a nullable BaseControlModel. It takes a ControlContext
 * directly rather than a parent paragraph, together with the dialog path and index model.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel

interface IDialogInputTableViewControlMapper {
    fun mapControl(
        controlResult: ControlResult,
        dialogPath: String,
        indexModel: IndexModel,
        controlContext: ControlContext
    ): BaseControlModel?
}
