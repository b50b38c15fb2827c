/*
 * Groups optional settings: a data table link, an empty-item row and a data type. Every field
 * defaults to null, so an unset Boolean stays distinct from false.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class SimpleContent (
    val dataTableLink: DataTableLink? = null,
    val fillFromDB: Boolean? = null,
    val controlName: String? = null,
    val avoidEmptyItems: Boolean? = null,
    val emptyItem: DataTableRow? = null,
    val dataType: DataType? = null,
)
