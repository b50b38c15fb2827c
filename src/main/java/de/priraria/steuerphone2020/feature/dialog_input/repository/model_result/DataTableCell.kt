/*
 * Holds one table cell: a mutable value, its display text and a visibility flag whose backing
 * field is marked transient.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class DataTableCell(
    var value: Any? = null,
    val text: String? = null,
    @Transient
    val visible: Boolean? = null
)
