/*
 * Models a row of blocks and derives its due state, sub button and editing state. The due state
 * follows the same first-enabled-control rule as BlockModel, but has no euro table fallback. The
 * editing state is always null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

data class BlockRowModel(val hasButton: Boolean?,
                         override val blockRowIndex: Int,
                         val blocks:List<BlockModel>?) : BaseBlockModel(BaseBlockType.BLOCK_ROW) {
    override val dueState: DueState
        get() {
        var result: DueState = DueState.DEFAULT
        this.controlsInBlock.firstOrNull{ controlModel ->
            controlModel.dueState != null && controlModel.isEnabled
        }?.let {
            it.dueState?.let {dueState ->
                result = dueState
            }
        }
        return result
    }

    override val subButton: SubButtonModel?
        get() {
        // A null block list, or a row where no block has a sub button, gives null.
        this.blocks?.firstOrNull { blockModel ->
            blockModel.subButtonModel != null
        }?.let {
            return it.subButtonModel
        }?:return null
    }

    override val editingState: EditingState?
        get() {
        return null
    }
}
