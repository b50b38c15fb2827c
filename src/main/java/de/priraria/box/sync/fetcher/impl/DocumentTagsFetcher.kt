package de.priraria.box.sync.fetcher.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsResponse
import de.priraria.box.sync.fetcher.IDocumentTagsFetcher

class DocumentTagsFetcher(private val api: BuhlBackendApi) : IDocumentTagsFetcher {

    override suspend fun getAllTagsAndLabels(requestData: TagsAndLabelsRequest): TagsAndLabelsResponse =
        api.getDocumentTags().getTagsAndLabels(requestData)
}
