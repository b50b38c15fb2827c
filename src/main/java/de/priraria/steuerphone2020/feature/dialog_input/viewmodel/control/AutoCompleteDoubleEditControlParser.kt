/*
 * Ties the shared auto-complete edit parsing of BaseAutoCompleteEditControlParser to the
 * double-edit control type and hands it the string resource. autoCompleteType returns the same
 * type.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.global.util.IStringResource

class AutoCompleteDoubleEditControlParser(
    private val stringResource: IStringResource
) : BaseAutoCompleteEditControlParser(stringResource) {

    override val type = ControlTypeResult.AutoCompleteDoubleEdit
    override val autoCompleteType get() = type

}
