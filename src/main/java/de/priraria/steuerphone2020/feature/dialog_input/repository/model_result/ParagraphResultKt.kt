/*
 * Extension helpers that answer layout questions about a BlockRowResult (button, euro table edit,
 * single block) and flatten a ParagraphResult into blocks and controls. The paragraph helpers all
 * start from getBlocks, which walks blockRows in order and skips rows with null blocks, so each
 * derived list keeps row-then-block order. getBlockOfControl relies on that order to return the
 * earliest matching block. The JvmName annotation names the generated class ParagraphResultKt.
 */
@file:JvmName("ParagraphResultKt")

package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

fun BlockRowResult.hasSubButton(): Boolean {
    // Elvis binds tighter than >, so a non-null hasButton wins outright: false stays false even if
    // blocks have buttons. Null blocks count as 0, giving false.
    return hasButton ?: (blocks?.count {
        it.hasButton == true
    } ?: 0 > 0)
}

fun BlockRowResult.hasTable(): Boolean {

    blocks?.forEach {
        if (it.hasEuroTableEdit()) {
            return true
        }
    }

    return false
}

/**
 * hasOneBlock runs only after the first two checks pass; null blocks do not count as one block.
 */
fun BlockRowResult.handleSubButtonInBlockRowView(): Boolean {
    return hasSubButton() && !hasTable() && !hasOneBlock()
}

fun BlockRowResult.hasOneBlock(): Boolean {
    return blocks?.size == 1
}

fun ParagraphResult.getBlocks(): MutableList<BlockResult> {
    val list: MutableList<BlockResult> = mutableListOf<BlockResult>()
    blockRows?.forEach {
        if (it.blocks != null) {
            list.addAll(it.blocks)
        }
    }
    return list
}

fun ParagraphResult.getAllControlsForParagraph(): List<ControlResult> {
    val list = mutableListOf<ControlResult>()
    getBlocks().forEach { block ->
        list.addAll(block.getAllControlsFromBlock())
    }
    return list
}

fun ParagraphResult.getAllBlocksForParagraph(): List<BlockResult> {
    val list = mutableListOf<BlockResult>()
    getBlocks().forEach { block ->
        list.add(block)
    }
    return list
}

fun ParagraphResult.getBlockOfControl(controlResult: ControlResult):BlockResult?{
    val listOfBlock:MutableList<BlockResult> = mutableListOf()

    this.getAllBlocksForParagraph().forEach {block ->

        block.getControls().forEach {
            if(it.name == controlResult.name){
                listOfBlock.add(block)
                // This label exits only the inner lambda, so the same block may be added once per
                // matching control; firstOrNull makes that harmless.
                return@forEach
            }
        }
    }

    return listOfBlock.firstOrNull()
}
