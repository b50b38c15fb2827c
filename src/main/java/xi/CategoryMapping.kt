package xi

import de.priraria.box.database.entities.Category as StoredCategory
import de.priraria.box.detail.entities.Category

/** The stored category as the chooser shows it, chosen when it is the document's main category [mainCategoryId]. */
fun StoredCategory.map(mainCategoryId: Int?): Category = Category(
    id = id,
    name = name.orEmpty(),
    isChosen = id == mainCategoryId,
    children = children.map { it.map(mainCategoryId) },
)
