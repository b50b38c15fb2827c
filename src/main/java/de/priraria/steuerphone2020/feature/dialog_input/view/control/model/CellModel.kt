/*
 * Bundles a cell's controls and index with an update status that can be reassigned after
 * construction.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

data class CellModel(
        val controls: List<BaseControlModel>,
        var updateState: UpdateStatus?,
        val index: Int
)
