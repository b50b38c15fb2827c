package de.priraria.box.sync.fetcher.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.box.sync.fetcher.IDocumentFileFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A document's file (its PDF), from the DMS endpoints of the backend api.
 */
class DocumentFileFetcher : IDocumentFileFetcher, KoinComponent {
    private val api: BuhlBackendApi by inject()

    override suspend fun fetchFile(serverId: String): ByteArray = api.getDms().getDocumentContent(serverId, "application/pdf")
}
