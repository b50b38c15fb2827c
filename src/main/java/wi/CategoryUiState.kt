package wi

import de.priraria.box.detail.entities.Category

/** What the category chooser shows: every category, and the ones to offer (the document's first, then the main ones). */
data class CategoryUiState(
    val allCategories: List<Category>,
    val categories: List<Category>,
)
