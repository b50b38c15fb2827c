package de.priraria.box.data.services

/**
 * Service for document tags.
 *
 */
interface IDocumentTagsService {
    /**
     * Sync tags from the server.
     */
    suspend fun syncTags(userId: String)

    /**
     * Sync document tags from the server.
     */
    suspend fun syncDocumentsTags(userId: String)

    /**
     * Create a new tag.
     *
     * @param label The label of the tag.
     */
    suspend fun createTag(userId: String, label: String, docId: String)

    /**
     * Delete a tag.
     *
     * @param tagId The id of the tag.
     */
    suspend fun deleteTag(userId: String, tagId: String, docId: String)

    /**
     * Needs only the user id, while createTag and deleteTag also take a document id.
     */
    suspend fun deleteOrphanTags(userId: String)
}
