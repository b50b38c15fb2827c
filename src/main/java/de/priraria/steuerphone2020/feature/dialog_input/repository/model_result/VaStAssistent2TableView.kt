/*
 * Holds the same table view fields as VaStAssistent1TableView, but with each raw row stored as a
 * List<String> instead of an array.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Because rows are lists, the generated equals and hashCode compare rawTableList by content; all
 * properties may be omitted.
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
        val type: String? = null,
)
