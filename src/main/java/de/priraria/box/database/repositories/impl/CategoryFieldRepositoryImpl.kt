/*
 * Serves the category tree from CategoryDao, except the categories of one document, which come
 * from DocumentFieldDao.
 */
package de.priraria.box.database.repositories.impl

import de.priraria.box.database.daos.CategoryDao
import de.priraria.box.database.daos.DocumentFieldDao
import de.priraria.box.database.entities.Category
import de.priraria.box.database.repositories.CategoryRepository

class CategoryFieldRepositoryImpl(
    private val categoryDao: CategoryDao,
    private val documentFieldDao: DocumentFieldDao,
) : CategoryRepository {

    override suspend fun getCategories(): List<Category> = categoryDao.getAllRootAndSpecialCat()

    override suspend fun getCategoriesForDocument(docId: String): List<Category> =
        documentFieldDao.getAssignedCategories(docId)

    override suspend fun getAllCategories(): List<Category> = categoryDao.getAllSuspend()

    /**
     * Deletes every stored category before inserting the new list, so categories the server no
     * longer sends disappear; the unique index on id could otherwise clash with rows kept from
     * before.
     */
    override suspend fun saveCategories(categories: List<Category>) {
        categoryDao.deleteAll()
        categoryDao.insertAll(categories)
    }
}
