package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class OnOfToggleControlParser : BaseToggleControlParser() {

    /**
     * Evaluated once at construction. getToggleType returns a constant, so getType always gives
     * OnOffToggle.
     */
    private val type: ControlTypeResult = getToggleType()

    override fun getType(): ControlTypeResult {
        return type
    }

    override fun getToggleType(): ControlTypeResult {
        return ControlTypeResult.OnOffToggle
    }
}
