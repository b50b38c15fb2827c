/*
 * Holds one table view's result data: name, position, plausibility results, raw rows as string
 * arrays, column results, value, appearance and several flags; every property is nullable and
 * defaults to null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Kotlin arrays keep identity equality, so the generated equals and hashCode compare rawTableList
 * rows by reference, not by content.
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
