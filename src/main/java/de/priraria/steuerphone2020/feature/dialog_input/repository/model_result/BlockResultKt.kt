/*
 * Flattens a BlockResult's cell controls into a new mutable list, which the has-checks scan for
 * control types, and turns an IndentSymbol into a prefixed SpannableString.
 */
@file:JvmName("BlockResultKt")

package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import android.content.Context
import android.text.SpannableString

/**
 * A null indentSymbol also yields true; only NONE yields false.
 */
fun BlockResult.hasIndent() = indentSymbol != IndentSymbol.NONE

// Symbols other than NONE and BULLET are written in front of the text, separated by a space.
fun IndentSymbol?.getIndentSpan(
    context: Context,
    textToAddIndentTo: String? = null,
    bulletGapWidthPx: Int? = null
): SpannableString? = when (this) {
    null -> null
    IndentSymbol.NONE -> null
    IndentSymbol.BULLET -> null
    else -> SpannableString(
        "${this.value} ${textToAddIndentTo.orEmpty()}"
    )
}


fun BlockResult.getAllControlsFromBlock() = mutableListOf<ControlResult>().also { controlList ->
    if (cells.isNullOrEmpty().not()) {
        // The check above guarantees non-null here; cells with null controls add nothing.
        cells!!.forEach { c ->
            c.controls?.forEach {
                controlList.add(it)
            }
        }
    }

}

fun BlockResult.hasInfoBox() =
    getAllControlsFromBlock().any { it?.type == ControlTypeResult.Hint }

fun BlockResult.getControls() = mutableListOf<ControlResult>().also { list ->
    cells?.forEach { c ->
        c.controls?.apply { list.addAll(this) }
    }
}

/**
 * True when any control has either of the two EuroTableEdit types.
 */
fun BlockResult.hasEuroTableEdit() =
    getAllControlsFromBlock().any { it?.type == ControlTypeResult.EuroTableEdit || it?.type == ControlTypeResult.EuroTableEditFK }
