package mappers

import de.priraria.box.database.entities.Category
import de.priraria.box.filter.entities.FilterCategory

/** The category as the box's filters name it, with its sub-categories. */
fun Category.toFilterCategory(): FilterCategory =
    FilterCategory(name = name, id = id, children = children.map { it.toFilterCategory() })
