/*
 * Declares a check of a new value for a control that returns a pair of a nullable Valid and a
 * nullable value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

interface IDialogInputChangeValidator {
    fun validate(baseControlModel: BaseControlModel, newValue: Any?): Pair<Valid?, Any?>
}
