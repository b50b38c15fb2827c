/*
 * Number-edit parser for day counts; all behaviour comes from BaseNumberEditControlParser, with
 * DaysEdit as both the control type and the number type.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.global.util.IStringResource

class DaysEditControlParser(private val stringResource: IStringResource) :
    BaseNumberEditControlParser(stringResource) {

    override val type = ControlTypeResult.DaysEdit

    override fun getNumberType() = type
}
