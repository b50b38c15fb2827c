/*
 * Gives access to the box data services, each resolved lazily from Koin through inject() on first
 * access. Creating an instance loads boxDataModules into the global Koin context so these lookups
 * can succeed. unload removes them again, after which properties not yet read can no longer be
 * resolved.
 */
package de.priraria.box.data

import de.priraria.box.data.services.DocumentTypeService
import de.priraria.box.data.services.ICategoryService
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.data.services.IDocumentService
import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.data.webhook.IWebhookHelper
import de.priraria.box.data.dokumail.DokumailService
import de.priraria.box.data.di.boxDataModules

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class BoxData : KoinComponent {
    val categoryService: ICategoryService by inject()
    val documentFileService: IDocumentFileService by inject()
    val documentService: IDocumentService by inject()
    val dokumailService: DokumailService by inject()
    val webhookHelper: IWebhookHelper by inject()
    val documentTagsService: IDocumentTagsService by inject()
    val documentTypeService: DocumentTypeService by inject()

    /**
     * Each new BoxData calls loadKoinModules again with the same module list.
     */
    init {
        load()
    }

    fun load() {
        loadKoinModules(boxDataModules)
    }

    /**
     * This acts on the global Koin context, so it also affects other BoxData instances.
     */
    fun unload() {
        unloadKoinModules(boxDataModules)
    }
}
