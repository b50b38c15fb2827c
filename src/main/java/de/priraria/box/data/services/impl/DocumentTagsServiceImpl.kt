/*
 * Keeps the tags, and the links between documents and tags, in step with the server. Local changes
 * to links are held as a status: removing a tag only marks its link DELETED. syncDocumentsTags
 * later sends every link not yet SYNCED, document by document, and then settles it here. Tags from
 * the server are stored with their id as both the local id and the server id.
 */
package de.priraria.box.data.services.impl

import de.priraria.api.endpoints.dms.entities.DocumentPutMetadataConvenience
import de.priraria.api.endpoints.dms.entities.DocumentTagsMetadata
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.repositories.DocumentTagRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.repositories.TagRepository
import de.priraria.box.database.types.DocumentTagStatus
import de.priraria.box.sync.fetcher.IDocumentTagsFetcher
import de.priraria.box.sync.presenter.IDocumentPresenter
import de.priraria.box.sync.presenter.IDocumentTagsPresenter

class DocumentTagsServiceImpl(
    private val tagRepository: TagRepository,
    private val documentWithFieldRepository: DocumentWithFieldsRepository,
    private val documentTagsFetcher: IDocumentTagsFetcher,
    private val documentTagsPresenter: IDocumentTagsPresenter,
    private val documentPresenter: IDocumentPresenter,
    private val documentTagRepository: DocumentTagRepository,
) : IDocumentTagsService {

    override suspend fun syncTags(userId: String) {
        val tags = documentTagsFetcher.getAllTagsAndLabels(TagsAndLabelsRequest()).tagProperties.orEmpty()
        tagRepository.saveTags(userId, tags.map { Tag(it.tagId, it.tagId, userId, it.tagLabel) })
    }

    /** Sends the tags added to and taken from documents here to the server, document by document. */
    override suspend fun syncDocumentsTags(userId: String) {
        // Links are grouped so that each document needs one metadata call carrying all its
        // additions and removals.
        documentTagRepository.getDocumentTagRelations(userId).filter { it.status != DocumentTagStatus.SYNCED }
            .groupBy { it.docId }
            .forEach { (docId, links) ->
                val serverId = documentWithFieldRepository.getDocumentWithFields(docId).document.serverId ?: return@forEach
                // Any pending status other than DELETED counts as an addition.
                val (removed, added) = links.partition { it.status == DocumentTagStatus.DELETED }
                documentPresenter.sendMetaData(
                    serverId,
                    DocumentPutMetadataConvenience(tags = DocumentTagsMetadata(added.map { it.tagId }, removed.map { it.tagId })),
                )
                // Local links change only after the send has returned. If the send throws, the
                // loop stops, and this document and the remaining ones stay pending.
                removed.forEach { documentTagRepository.delete(docId, it.tagId) }
                added.forEach { documentTagRepository.updateStatus(docId, it.tagId, DocumentTagStatus.SYNCED) }
            }
    }

    override suspend fun createTag(userId: String, label: String, docId: String) {
        // The server creates the tag first. If its answer has no tag id, error() throws and
        // nothing is stored.
        val tagId = documentTagsPresenter.createTag(label).tagId ?: error("tag $label not created")
        tagRepository.addTag(Tag(tagId, tagId, userId, label))
        documentTagRepository.addDocumentTag(docId, tagId, userId)
    }

    override suspend fun deleteTag(userId: String, tagId: String, docId: String) {
        documentTagRepository.updateStatus(docId, tagId, DocumentTagStatus.DELETED)
    }

    /** Deletes the user's tags that no document carries any more, on the server and here. */
    override suspend fun deleteOrphanTags(userId: String) {
        // Links of any status count as use. A tag whose only link is still pending deletion is
        // therefore not an orphan until that removal is synced.
        val used = documentTagRepository.getDocumentTagRelations(userId).map { it.tagId }.toSet()
        val orphans = tagRepository.getTags(userId).filter { it.tagId !in used }
        orphans.forEach { documentTagsPresenter.deleteTag(it.serverId ?: it.tagId) }
        tagRepository.deleteTags(orphans)
    }
}
