/*
 * Declares one suspending call that sends a tags-and-labels request and returns both kinds in one
 * response.
 */
package de.priraria.box.sync.fetcher

import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsResponse

interface IDocumentTagsFetcher {
    suspend fun getAllTagsAndLabels(requestData: TagsAndLabelsRequest): TagsAndLabelsResponse
}
