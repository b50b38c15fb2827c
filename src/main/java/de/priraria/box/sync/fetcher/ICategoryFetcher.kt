/*
 * Declares a suspending call that loads the category list as one response.
 */
package de.priraria.box.sync.fetcher

import de.priraria.api.endpoints.steuerbox.entities.CategoryListResponse

interface ICategoryFetcher {
    suspend fun getAllCategories(): CategoryListResponse
}
