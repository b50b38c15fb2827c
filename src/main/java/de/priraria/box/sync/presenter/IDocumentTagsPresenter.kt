/*
 * Declares suspending tag writes: creating a tag from a label returns a create response, and
 * deleting one by tag id returns a delete response.
 */
package de.priraria.box.sync.presenter

import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.tag.entities.CreateTagResponse

interface IDocumentTagsPresenter {
    suspend fun createTag(tagLabel: String): CreateTagResponse
    suspend fun deleteTag(tagId: String): DocumentDeleteResponse
}
