/*
 * Serializable wrapper for top-level categories whose entries may be null; the list defaults to
 * empty.
 */
package de.priraria.api.endpoints.steuerbox.entities

import kotlinx.serialization.Serializable

@Serializable
data class CategoryListResponse(
    val mainCategories: List<CategoryResponse?> = ArrayList()
)
