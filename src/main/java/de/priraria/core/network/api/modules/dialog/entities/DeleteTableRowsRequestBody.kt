/*
 * Request body that removes rows, given as Int values, from a named control at one dialog path;
 * only checkPostEdit is optional.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DeleteTableRowsRequestBody(
        val checkPostEdit: Boolean? = null,
        val responseOnlyChanges: Boolean,
        val controlName: String,
        val dialogPath: String,
        val rows: List<Int>
)
