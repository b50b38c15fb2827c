package de.priraria.box.data.di

import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.filemanager.IFileManager
import de.priraria.box.sync.fetcher.IDocumentFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * What the box's workers use, taken from the Koin modules of the box.
 */
class DataComponent : KoinComponent {
    fun documentFetcher(): IDocumentFetcher = get()
    fun documentRepository(): DocumentRepository = get()
    fun fileManager(): IFileManager = get()
}
