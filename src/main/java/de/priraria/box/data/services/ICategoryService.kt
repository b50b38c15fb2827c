package de.priraria.box.data.services

/**
 * Interface for category services.
 *
 */
interface ICategoryService {
    /**
     * Updates all categories from the server.
     */
    suspend fun updateAllCategories()
}
