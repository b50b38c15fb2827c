/*
 * Supplies ControlTypeResult.Toggle to BaseToggleControlParser; type returns toggleType, so both
 * always report the same value.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class ToggleControlParser : BaseToggleControlParser() {

    override val type: ControlTypeResult get() = toggleType

    override val toggleType: ControlTypeResult get() {
        return ControlTypeResult.Toggle
    }
}
