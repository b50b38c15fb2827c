/*
 * Carries a row's due state and its column values, both null by default when absent.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState

data class TableViewRowValueModel(
    var state: DueState? = null,
    var cols: List<TableViewColValueModel>? = null,
)
