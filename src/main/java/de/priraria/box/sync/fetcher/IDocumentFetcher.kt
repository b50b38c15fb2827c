/*
 * Declares suspending reads of document data. Metadata and find-extend queries each take a request
 * object and return the matching response type, while user storage takes no input.
 */
package de.priraria.box.sync.fetcher

import de.priraria.api.endpoints.dms.entities.DMSUserStorageModel
import de.priraria.api.endpoints.dms.entities.FindExtendRequest
import de.priraria.api.endpoints.dms.entities.FindExtendResponse
import de.priraria.api.endpoints.dms.entities.MetadataRequest
import de.priraria.api.endpoints.dms.entities.MetadataResponse

interface IDocumentFetcher {
    suspend fun getMetadata(requestData: MetadataRequest): MetadataResponse
    suspend fun getUserStorage(): DMSUserStorageModel
    suspend fun postFindExtend(requestData: FindExtendRequest): FindExtendResponse
}
