/*
 * Uses the plain ComboBox type for both type and comboBoxType and inherits all mapping and
 * validation from BaseComboBoxControlParser.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class ComboBoxControlParser : BaseComboBoxControlParser() {

    override val type: ControlTypeResult
        get() = ControlTypeResult.ComboBox

    override val comboBoxType: ControlTypeResult
        get() = ControlTypeResult.ComboBox

}
