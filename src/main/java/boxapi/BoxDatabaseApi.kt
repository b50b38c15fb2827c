/*
 * Declares the access points to the box's database: each accessor hands out the DAO for one kind
 * of record. Callers reach categories, documents, their fields and altered fields, tags,
 * document-tag links, document creation and document types through this one interface.
 */
package boxapi

import de.priraria.box.database.daos.CategoryDao
import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.daos.DocumentDao
import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.database.daos.DocumentFieldDao
import de.priraria.box.database.daos.DocumentTagCrossRefDao
import de.priraria.box.database.daos.DocumentTypeDao
import de.priraria.box.database.daos.TagDao

/**
 * The document box's tables, one DAO each.
 */
interface BoxDatabaseApi {
    fun categoryDao(): CategoryDao
    fun documentDao(): DocumentDao
    fun documentFieldDao(): DocumentFieldDao
    fun documentFieldAlteredDao(): DocumentFieldAlteredDao
    fun tagDao(): TagDao
    fun documentTagCrossRefDao(): DocumentTagCrossRefDao
    fun createDocumentDao(): CreateDocumentDao
    fun documentTypeDao(): DocumentTypeDao
}
