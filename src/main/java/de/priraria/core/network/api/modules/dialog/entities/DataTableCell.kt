/*
 * Holds one table cell: a mutable value, its text and a transient visibility flag.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DataTableCell(
    var value: Any? = null,
    val text: String? = null,
    @Transient val visible: Boolean? = null
)
