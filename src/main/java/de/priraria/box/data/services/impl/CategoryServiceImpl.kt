/*
 * Fetches the whole category tree and saves it in one call as a flat list; main categories that
 * are null are dropped.
 */
package de.priraria.box.data.services.impl

import de.priraria.api.endpoints.steuerbox.entities.CategoryResponse
import de.priraria.box.data.services.ICategoryService
import de.priraria.box.database.entities.Category
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.sync.fetcher.ICategoryFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CategoryServiceImpl : ICategoryService, KoinComponent {
    private val categoryFetcher: ICategoryFetcher by inject()
    private val categoryRepository: CategoryRepository by inject()

    /**
     * The server's tree is stored flat: each category with the id of its parent (none for a main category).
     */
    override suspend fun updateAllCategories() {
        // Parents come before their children. A main category A (1) with child B (2) and
        // grandchild C (3) gives A with no parent, B with parent 1 and C with parent 2. A category
        // without an id gets -1.
        fun flatten(category: CategoryResponse, parentId: Int?): List<Category> =
            listOf(Category(0, category.id ?: -1, category.name, parentId)) +
                category.children.orEmpty().flatMap { flatten(it, category.id) }
        categoryRepository.saveCategories(categoryFetcher.getAllCategories().mainCategories.filterNotNull().flatMap { flatten(it, null) })
    }
}
