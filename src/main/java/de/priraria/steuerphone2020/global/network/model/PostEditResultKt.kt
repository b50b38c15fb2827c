/*
 * Converts a PostEditResult into a PostEditModel through one extension function that passes
 * arguments by position.
 */
@file:JvmName("PostEditResultKt")

package de.priraria.steuerphone2020.global.network.model

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PostEditModel

/**
 * A null message gives null text and type, and the other fields pass through in declared order.
 */
fun PostEditResult.mapToPostEditModel() = PostEditModel(
    this.message?.text,
    this.message?.type,
    withoutUndo,
    control,
    title,
    buttonText1,
    buttonText2
)
