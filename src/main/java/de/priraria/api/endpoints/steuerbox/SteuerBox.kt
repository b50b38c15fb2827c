/*
 * Suspending contract that returns the category list for one given category type.
 */
package de.priraria.api.endpoints.steuerbox

import de.priraria.api.endpoints.steuerbox.entities.CategoryListResponse
import de.priraria.api.endpoints.steuerbox.types.CategoryType

interface SteuerBox {
    suspend fun getCategories(categoryType: CategoryType): CategoryListResponse
}
