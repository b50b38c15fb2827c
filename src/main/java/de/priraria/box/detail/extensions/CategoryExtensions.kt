/*
 * Searches a category tree depth-first for a chosen or matching category, building a breadcrumb of
 * ancestor names joined by " > " as it goes deeper.
 */
package de.priraria.box.detail.extensions

import de.priraria.box.detail.entities.Category

/**
 * Returns the first chosen category at the shallowest level checked, paired with its ancestor
 * path; for example, a chosen child "B" under "A" yields B to "A".
 */
fun List<Category>.findChosenCat(parentName: String? = null): Pair<Category, String?>? {
    find { it.isChosen }
        ?.let { chosenCat ->
            return chosenCat to parentName
        }
    forEach { cat ->
        cat.children.findChosenCat(
            "${if (parentName.isNullOrEmpty()) "" else "$parentName > "}${cat.name}"
        )?.let { childResult ->
            return childResult
        }
    }
    return null
}

fun List<Category>.findChosenCat(
    parentName: String? = null,
    predicate: (Category) -> Boolean
): String? {
    // A match yields the ancestor path, not the category; at top level that path is null, so
    // nothing is returned here and the search continues into children.
    find(predicate)
        ?.let { parentName } // No ">" suffix for the chosen one itself
        ?.let {
            return it
        }
    forEach { cat ->
        cat.children.findChosenCat(
            "${if (parentName.isNullOrEmpty()) "" else "$parentName > "}${cat.name}",
            predicate
        )?.let { childResult ->
            return childResult
        }
    }
    return null
}
