/*
 * Describes one column of a table's reduced view, with its title, value and its enabled, active
 * and bold-title flags; dueState and viewType start as null and stay mutable, so they can be set
 * after construction.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColTypeEnum

data class TableViewReducedViewColModel(
    val tableViewColTitle: TableViewColTitle,
    val tableViewColValue: TableViewColValue,
    val isEnabled: Boolean,
    val isActive: Boolean,
    var dueState: DueState? = null,
    var viewType: TableViewColTypeEnum? = null,
    val colTitleBold: Boolean
)
