package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.core.network.api.modules.shared.entities.PlausiResult

/**
 * TableView View
 *
 * @param rawTableList List of all Text-Cells in the table
 * @param updateTableNecessary Das Table-Objekt muss neu geladen werden, wenn updateTableNecessary true ist
 *
 */
data class VaStAssistent2TableView(
    val name: String? = null,
    val index: Int? = null,
    val plausis: List<PlausiResult>? = null,
    val buddy: Boolean? = null,
    val rawTableList: List<List<String>>? = null,
    val tableViewCols: List<TableViewColResult>? = null,
    val updateTableNecessary: Boolean? = null,
    val bankingReference: Boolean? = null,
    val value: ValueResult? = null,
    val appearance: TableViewAppearance? = null,
    val acceptBooking: Boolean? = null,
    val acceptSteuerBoxItems: Boolean? = null,
    val type: String? = null
)
