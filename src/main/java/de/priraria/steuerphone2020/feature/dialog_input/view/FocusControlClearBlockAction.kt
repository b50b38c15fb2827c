package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView

/**
 * A single shared instance; passing it as a callback leaves the found block unchanged.
 */
object FocusControlClearBlockAction : (BlockView) -> Unit {
    // Does nothing when the block is found
    override fun invoke(blockView: BlockView) {
    }
}
