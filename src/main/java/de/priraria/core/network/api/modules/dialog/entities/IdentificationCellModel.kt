/*
 * Wraps an optional list of table cells; null means no cells were supplied.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IdentificationCellModel(

    var cells: List<DataTableCell>? = null,

    )
