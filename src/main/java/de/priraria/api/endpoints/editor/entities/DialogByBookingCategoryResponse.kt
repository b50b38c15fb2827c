/*
 * Serializable result of looking up a dialog by booking category, with its title, name, paths and
 * breadcrumbs.
 */
package de.priraria.api.endpoints.editor.entities

import kotlinx.serialization.Serializable

@Serializable
data class DialogByBookingCategoryResponse(
    val dialogTitle: String,
    val dialogName: String,
    val contextPath: String,
    val dialogPath: String,
    val breadcrumbs: List<BreadCrumb> = emptyList()
)
