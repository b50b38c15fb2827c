/*
 * Serializable recursive category node; missing fields default to id -1, an empty name and no
 * children.
 */
package de.priraria.api.endpoints.steuerbox.entities

import kotlinx.serialization.Serializable

@Serializable
data class CategoryResponse (
    val id: Int? = -1,
    val name: String? = "",
    val children: List<CategoryResponse>? = ArrayList()
)
