package de.priraria.box.database.repositories

import de.priraria.box.database.entities.Category

/**
 * The tax categories a document can be filed under.
 */
interface CategoryRepository {
    /** The main categories (and the special ones without a parent). */
    suspend fun getCategories(): List<Category>

    /** The categories the server's analysis assigned to this document. */
    suspend fun getCategoriesForDocument(docId: String): List<Category>

    suspend fun getAllCategories(): List<Category>

    /** Replaces the stored categories with the server's tree. */
    suspend fun saveCategories(categories: List<Category>)
}
