/*
 * One table row with mutable var properties for due state, per-column cells, overview description
 * and index, each defaulting to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.RowOverviewDescription

data class TableViewRowResult(
    var state: DueState? = null,
    var cols: List<TableViewColValueResult>? = null,
    var rowOverviewDescription: RowOverviewDescription? = null,
    var index: Int? = null
)
