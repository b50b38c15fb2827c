package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel

/** Told when a block of the form is clicked. */
interface BlockListener {
    fun onBlockClicked(blockModel: BlockModel)
}
