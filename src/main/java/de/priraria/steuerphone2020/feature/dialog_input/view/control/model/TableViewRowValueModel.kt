/*
 * Holds a row's due state and column values, both mutable and null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState

data class TableViewRowValueModel(
    var state: DueState? = null,
    var cols: List<TableViewColValueModel>? = null,
) {


}
