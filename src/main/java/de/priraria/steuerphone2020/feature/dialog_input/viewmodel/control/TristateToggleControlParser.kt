package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult

/**
 * Tri-state variant of the shared toggle parser, with type derived from toggleType.
 */
class TristateToggleControlParser : BaseToggleControlParser() {

    /**
     * Reading the constant-returning toggleType getter here gives the same value as
     * ControlTypeResult.TristateToggle.
     */
    override val type: ControlTypeResult = toggleType
    override val toggleType: ControlTypeResult
        get() = ControlTypeResult.TristateToggle
}
