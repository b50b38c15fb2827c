package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

class OnOfToggleControlParser : BaseToggleControlParser() {

    /**
     * Evaluated once at construction. toggleType returns a constant, so type always gives
     * OnOffToggle.
     */
    override val type: ControlTypeResult = toggleType

    override val toggleType: ControlTypeResult
        get() = ControlTypeResult.OnOffToggle
}
