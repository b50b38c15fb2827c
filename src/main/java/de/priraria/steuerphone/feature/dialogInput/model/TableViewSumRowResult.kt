/*
 * A mutable sum row: its due state and TableViewSumRowColValueResult cells, both null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.DueState

data class TableViewSumRowResult(
    var state: DueState? = null,
    var cols: List<TableViewSumRowColValueResult>? = null
)
