/*
 * Uses ControlTypeResult.ComboBoxQuartale for both type and comboBoxType and inherits all parsing
 * behaviour from BaseComboBoxControlParser.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class ComboBoxQuartersControlParser : BaseComboBoxControlParser() {

    override val type: ControlTypeResult
        get() = ControlTypeResult.ComboBoxQuartale

    override val comboBoxType: ControlTypeResult
        get() = ControlTypeResult.ComboBoxQuartale

}
