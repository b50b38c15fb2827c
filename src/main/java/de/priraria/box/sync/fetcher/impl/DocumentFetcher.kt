package de.priraria.box.sync.fetcher.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.dms.entities.DMSUserStorageModel
import de.priraria.api.endpoints.dms.entities.FindExtendRequest
import de.priraria.api.endpoints.dms.entities.FindExtendResponse
import de.priraria.api.endpoints.dms.entities.MetadataRequest
import de.priraria.api.endpoints.dms.entities.MetadataResponse
import de.priraria.box.sync.fetcher.IDocumentFetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Document queries of the sync, sent to the DMS endpoints of the backend api.
 */
class DocumentFetcher : IDocumentFetcher, KoinComponent {
    private val api: BuhlBackendApi by inject()

    override suspend fun getMetadata(requestData: MetadataRequest): MetadataResponse = api.getDms().getMetadata(requestData)

    override suspend fun getUserStorage(): DMSUserStorageModel = api.getDms().getUserStorage()

    override suspend fun postFindExtend(requestData: FindExtendRequest): FindExtendResponse = api.getDms().postFindExtend(requestData)
}
