package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class ToggleControlParser : BaseToggleControlParser() {

    /**
     * The type is taken from getToggleType, so both report ControlTypeResult.Toggle.
     */
    override val type: ControlTypeResult = getToggleType()

    override fun getToggleType(): ControlTypeResult {
        return ControlTypeResult.Toggle
    }
}
