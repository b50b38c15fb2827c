/*
 * Holds the state of one table view in a dialog, such as raw rows, column definitions,
 * plausibility results and appearance, as a single immutable value object.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.core.network.api.modules.shared.entities.PlausiResult

/**
 * Every property defaults to null, so callers can set any subset by name. The generated equals
 * compares the arrays inside rawTableList by reference, not by content.
 */
data class VaStAssistent1TableView(
    val name: String? = null,
    val index: Int? = null,
    val plausis: List<PlausiResult>? = null,
    val buddy: Boolean? = null,
    val rawTableList: List<Array<String>>? = null,
    val tableViewCols: List<TableViewColResult>? = null,
    val updateTableNecessary: Boolean? = null,
    val bankingReference: Boolean? = null,
    val value: ValueResult? = null,
    val appearance: TableViewAppearance? = null,
    val acceptBooking: Boolean? = null,
    val acceptSteuerBoxItems: Boolean? = null,
    val type: String? = null,
)
