package de.priraria.box.sync.presenter.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.tag.entities.CreateTagResponse
import de.priraria.box.sync.presenter.IDocumentTagsPresenter

class DocumentTagsPresenter(private val api: BuhlBackendApi) : IDocumentTagsPresenter {

    override suspend fun createTag(tagLabel: String): CreateTagResponse = api.getDocumentTags().createTag(tagLabel)

    override suspend fun deleteTag(tagId: String): DocumentDeleteResponse = api.getDocumentTags().deleteTag(tagId)
}
