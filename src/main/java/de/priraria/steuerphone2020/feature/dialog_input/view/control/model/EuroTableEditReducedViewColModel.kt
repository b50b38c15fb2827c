/*
 * Holds one column of a table row's reduced view: a title, a value, an optional due state and
 * display flags.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState

/**
 * dueState and hideInReducedView are var, so changing them after construction also changes the
 * generated equals and hashCode.
 */
data class EuroTableEditReducedViewColModel(
    val euroTableEditColTitle: EuroTableEditColTitle,
    val euroTableEditColValue: EuroTableEditColValue,
    var dueState: DueState? = null,
    var hideInReducedView: Boolean,
    val colTitleBold: Boolean,
)
