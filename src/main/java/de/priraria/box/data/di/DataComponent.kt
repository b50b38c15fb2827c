/*
 * Hands the box's services, repositories, fetcher, presenter and file manager to code that does
 * not use Koin injection. Each getter asks Koin for its return type at the moment it is called.
 */
package de.priraria.box.data.di

import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.database.repositories.DocumentFieldChangeRepository
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentTagRepository
import de.priraria.box.database.repositories.DocumentTypeRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.repositories.TagRepository
import de.priraria.box.filemanager.IFileManager
import de.priraria.box.sync.fetcher.IDocumentFetcher
import de.priraria.box.sync.presenter.IDocumentPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * What the box's workers use, taken from the Koin modules of the box.
 */
class DataComponent : KoinComponent {
    /**
     * Nothing is cached here, so whether repeated calls share one instance depends on how the type
     * is declared in the Koin module. A type with no definition makes get() throw at call time.
     */
    fun documentFetcher(): IDocumentFetcher = get()
    fun documentPresenter(): IDocumentPresenter = get()
    fun documentRepository(): DocumentRepository = get()
    fun fileManager(): IFileManager = get()
    fun tagRepository(): TagRepository = get()
    fun documentTagRepository(): DocumentTagRepository = get()
    fun fieldRepository(): DocumentWithFieldsRepository = get()
    fun documentFieldChangeRepository(): DocumentFieldChangeRepository = get()
    fun documentTypeRepository(): DocumentTypeRepository = get()
    fun documentTagsService(): IDocumentTagsService = get()
}
