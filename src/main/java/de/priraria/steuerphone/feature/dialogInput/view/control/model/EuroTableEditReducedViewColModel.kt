/*
 * Describes one column of a reduced-view euro table row: its title, its value, an optional due
 * state, and flags for hiding the column and bolding its title.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState

data class EuroTableEditReducedViewColModel (
    val euroTableEditColTitle: EuroTableEditColTitle,
    val euroTableEditColValue: EuroTableEditColValue,
    var dueState: DueState? = null,
    var hideInReducedView: Boolean,
    val colTitleBold: Boolean
)
