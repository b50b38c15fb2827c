package de.priraria.box.sync.fetcher.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.steuerbox.entities.CategoryListResponse
import de.priraria.api.endpoints.steuerbox.types.CategoryType
import de.priraria.box.sync.fetcher.ICategoryFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The tax category tree of the document box, from the SteuerBox endpoints of the backend api.
 */
class CategoryFetcher : ICategoryFetcher, KoinComponent {
    private val api: BuhlBackendApi by inject()

    override suspend fun getAllCategories(): CategoryListResponse = api.getSteuerBox().getCategories(CategoryType.OVERVIEW)
}
