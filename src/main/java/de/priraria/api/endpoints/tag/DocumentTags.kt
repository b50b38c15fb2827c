/*
 * Declares suspending tag operations: create a tag from a label, delete one by id, and fetch all
 * tags and labels.
 */
package de.priraria.api.endpoints.tag

import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.tag.entities.CreateTagResponse
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsResponse

interface DocumentTags {
    suspend fun createTag(tagLabel: String): CreateTagResponse

    /**
     * Returns the document-delete response type, not a tag-specific one.
     */
    suspend fun deleteTag(tagId: String): DocumentDeleteResponse

    suspend fun getTagsAndLabels(requestData: TagsAndLabelsRequest): TagsAndLabelsResponse
}
