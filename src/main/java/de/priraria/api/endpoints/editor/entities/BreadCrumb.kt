/*
 * Serializable breadcrumb entry holding an optional icon, a display name and a dialog path.
 */
package de.priraria.api.endpoints.editor.entities

import kotlinx.serialization.Serializable

@Serializable
data class BreadCrumb(
	val icon: String?,
	val breadcrumbItemName: String,
	val breadcrumbItemDialogPath: String
)
