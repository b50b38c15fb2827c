package de.priraria.box.filter.entities

data class FilterCategory(
    val name: String?,
    val id: Int,
    val children: List<FilterCategory>? = null,
)
