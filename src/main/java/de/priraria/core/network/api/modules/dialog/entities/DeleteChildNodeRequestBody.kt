/*
 * Request body naming the dialog paths of the child nodes to delete; both flags default to true.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DeleteChildNodeRequestBody (
        val dialogPaths: List<String>,
        val responseOnlyChanges: Boolean = true,
        val checkPostEdit: Boolean = true
)
