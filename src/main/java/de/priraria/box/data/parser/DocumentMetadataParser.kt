/*
 * Matches each server metadata container to a stored document by server id. It builds the new or
 * updated row by copying the stored one and overriding only the values the server sent, and it
 * collects that row's field values and tag links. The caller gets everything back in one Result
 * and does the writing, since the parser keeps no state. parseDocumentMetadata goes the other way
 * and turns a stored document into the metadata sent on upload.
 */
package de.priraria.box.data.parser

import de.priraria.api.endpoints.dms.entities.CREATION_EXPERT
import de.priraria.api.endpoints.dms.entities.DocumentMetadata
import de.priraria.api.endpoints.dms.entities.DocumentMetadataBase1
import de.priraria.api.endpoints.dms.entities.DocumentMetadataBase3
import de.priraria.api.endpoints.dms.entities.MetadataContainer
import de.priraria.box.data.extensions.toDocumentFields
import de.priraria.box.data.types.ExpertType
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.types.CreationExpert
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.DocumentTagStatus
import de.priraria.scanner.core.entities.MetadataBase1
import de.priraria.scanner.core.entities.MetadataBase1Page
import java.util.Date
import de.priraria.api.endpoints.dms.entities.MetadataBase1Page as ServerPage

/**
 * Turns the server's metadata of documents into the rows of the box database.
 */
object DocumentMetadataParser {

    /**
     * New and updated documents are kept apart so the caller can insert the one and update the
     * other; field values and tag links are collected only for documents in either list.
     */
    class Result(
        val newDocuments: List<Document>,
        val updatedDocuments: List<Document>,
        val tagCrossRefs: List<DocumentTagCrossRef>,
        val fieldValues: List<DocumentFieldValue>,
    )

    /**
     * Each container becomes the document with its server id (a new one when none is stored), with the
     * values its experts read and its links to the user's tags. A stored document whose values and
     * columns did not change is left as it is.
     */
    fun parse(
        metadata: List<MetadataContainer>,
        documents: List<Document>,
        userId: String,
        fields: List<DocumentFieldValue>,
        tags: List<Tag>,
    ): Result {
        val newDocuments = mutableListOf<Document>()
        val updatedDocuments = mutableListOf<Document>()
        val crossRefs = mutableListOf<DocumentTagCrossRef>()
        val values = mutableListOf<DocumentFieldValue>()
        /**
         * Stored values are grouped by the document id in its text form, the key that is later
         * looked up with stored.docId.toString().
         */
        val storedFields = fields.groupBy { it.docId }
        for (container in metadata) {
            // A container without a server id cannot be matched or stored, so it is skipped.
            val serverId = container.id ?: continue
            val stored = documents.firstOrNull { it.serverId == serverId }
            // A document first seen here starts for the user with the status READING_CONTENTS.
            val base = stored ?: Document(userGlobalId = userId, serverId = serverId, status = DocumentStatus.READING_CONTENTS)
            val experts = container.metadata?.experts.orEmpty()
            // The strongest expert present sets the creation expert: user over system over DES.
            // With no experts at all, the stored one is kept.
            val creationExpert = when {
                experts.any { it.user != null } -> CreationExpert.Values.USER
                experts.any { it.system != null } -> CreationExpert.Values.SYSTEM
                experts.any { it.des != null } -> CreationExpert.Values.DES
                else -> base.creationExpert
            }
            val properties = container.properties
            val base1 = container.metadata?.base1
            val base3 = container.metadata?.base3
            // Each column takes the server's value when there is one and otherwise keeps the
            // stored one. For example, with no properties.created but a base3.created of 1000,
            // created becomes Date(1000), and pageCount falls back from base3 to the number of
            // base1 pages.
            val document = base.copy(
                created = (properties?.created ?: base3?.created)?.let { Date(it) } ?: base.created,
                modified = (properties?.modified ?: base3?.modified ?: container.modifiedAt)?.let { Date(it) } ?: base.modified,
                pageCount = base3?.pageCount ?: base1?.pages?.size ?: base.pageCount,
                fileName = properties?.filename?.takeIf { it.isNotEmpty() } ?: base.fileName,
                mimeType = properties?.mimeType ?: base.mimeType,
                creationExpert = creationExpert,
                status = if (experts.isEmpty()) base.status else DocumentStatus.READING_DONE,
                metadataBase1 = base1?.let {
                    // The app id comes from the stored metadata, or is empty when there is none;
                    // the other parts come from the server's base1.
                    MetadataBase1(it.creationExpert, base.metadataBase1?.appId.orEmpty(), it.docName, it.pages.map(::page), it.textDetected)
                } ?: base.metadataBase1,
            )
            // The first value of a key is kept: the user's before the system's before the DES's.
            val docValues = experts.sortedBy { expert -> listOf(expert.user, expert.system, expert.des).indexOfFirst { it != null } }.flatMap { expert ->
                listOfNotNull(
                    expert.des?.toDocumentFields(document.docId, ExpertType.DES),
                    expert.system?.toDocumentFields(document.docId, ExpertType.SYSTEM),
                    expert.user?.toDocumentFields(document.docId, ExpertType.USER),
                ).flatten()
            }.distinctBy { it.fieldKey to it.type }
            // Server tag ids are matched against the server ids of the stored tags. A tag not
            // stored here is dropped, not created.
            val docTags = container.metadata?.base4?.tags.orEmpty().mapNotNull { tag -> tags.firstOrNull { it.serverId == tag.id } }
                .map { DocumentTagCrossRef(document.docId.toString(), it.tagId, DocumentTagStatus.SYNCED, userId) }
            // A stored document counts as updated when any column differs (by data class equality)
            // or when its set of key, type and value triples differs from the stored values.
            // Otherwise continue skips it, and it adds neither values nor tag links.
            if (stored == null) {
                newDocuments += document
            } else if (document != stored || docValues.map(::key).toSet() != storedFields[stored.docId.toString()].orEmpty().map(::key).toSet()) {
                updatedDocuments += document
            } else {
                continue
            }
            values += docValues
            crossRefs += docTags
        }
        return Result(newDocuments, updatedDocuments, crossRefs, values)
    }

    /**
     * Comparing these triples as sets ignores order and repeats, while a changed value of a key
     * shows up as a different triple.
     */
    private fun key(field: DocumentFieldValue) = Triple(field.fieldKey, field.type, field.value)

    /**
     * A page without an index gets 1.
     */
    private fun page(page: ServerPage) = MetadataBase1Page(
        page.index ?: 1, page.dippSdk, page.imageCropped, page.resolutionH, page.resolutionV, page.colourFilter,
    )
}

/**
 * The metadata a document is uploaded with: its scan's base data (or its file name) and its dates.
 */
fun parseDocumentMetadata(document: Document): DocumentMetadata = DocumentMetadata(
    base1 = document.metadataBase1?.let { base1 ->
        DocumentMetadataBase1(
            base1.creationExpert,
            base1.docName,
            base1.pages.map { ServerPage(it.index, it.dippSdk, it.imageCropped, it.resolutionH, it.resolutionV, it.colourFilter) },
            base1.textDetected,
        )
    } ?: DocumentMetadataBase1(CREATION_EXPERT, document.fallBackFilename, emptyList()),
    base3 = DocumentMetadataBase3(document.created.time, document.modified?.time, document.pageCount),
)
