/*
 * Uses ControlTypeResult.ComboBoxMonate for both type and comboBoxType and inherits all parsing
 * behaviour from BaseComboBoxControlParser.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class ComboBoxMonthsControlParser : BaseComboBoxControlParser() {

    override val type: ControlTypeResult
        get() = ControlTypeResult.ComboBoxMonate

    override val comboBoxType: ControlTypeResult
        get() = ControlTypeResult.ComboBoxMonate

}
