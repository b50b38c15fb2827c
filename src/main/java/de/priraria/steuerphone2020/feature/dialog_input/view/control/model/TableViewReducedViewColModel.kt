/*
 * Carries the display data for one column in a table row's reduced view. The due state and view
 * type are mutable and default to null, so they can be set after construction; every other field
 * is fixed at creation.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColTypeEnum

data class TableViewReducedViewColModel(
    val tableViewColTitle: TableViewColTitle,
    val tableViewColValue: TableViewColValue,
    val isEnabled: Boolean,
    val isActive: Boolean,
    var dueState: DueState? = null,
    var viewType: TableViewColTypeEnum? = null,
    val colTitleBold: Boolean,
)
