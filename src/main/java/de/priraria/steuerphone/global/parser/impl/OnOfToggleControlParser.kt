/*
 * Toggle parser that reports ControlTypeResult.OnOffToggle as both its toggle type and its control
 * type.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class OnOfToggleControlParser: BaseToggleControlParser(){

    override val toggleType: ControlTypeResult get() {
        return ControlTypeResult.OnOffToggle
    }

    override val type: ControlTypeResult
        get() = ControlTypeResult.OnOffToggle

}
