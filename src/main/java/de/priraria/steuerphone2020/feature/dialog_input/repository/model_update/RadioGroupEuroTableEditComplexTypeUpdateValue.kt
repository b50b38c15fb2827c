/*
 * Holds a selected table view plus a whole-table response flag that defaults to true when omitted.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.SelectedTableView

data class RadioGroupEuroTableEditComplexTypeUpdateValue(
    val selectedType: SelectedTableView,
    val wholeTableResponse: Boolean = true
)
