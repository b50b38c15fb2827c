/*
 * Represents one node of a category tree that holds its child categories and an optional parent.
 */
package de.priraria.box.detail.entities

data class Category(
    val id: Int,
    val name: String,
    val isChosen: Boolean = false,
    val children: List<Category>
) {
    /**
     * Because it is declared in the class body, equals, hashCode, copy and toString ignore it.
     */
    var parent: Category? = null
}
