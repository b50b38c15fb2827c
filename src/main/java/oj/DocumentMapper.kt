/*
 * Turns a stored document with its fields into a row of the box's lists. map fills the row from
 * the stored record and its fields, falling back to placeholder texts where a field is missing or
 * blank, and then sets the thumbnail. status maps the stored processing state onto the row's
 * display state. The mapper keeps no state.
 */
package oj

import android.net.Uri
import android.util.Size
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.types.DocumentStatus as StoredStatus
import de.priraria.box.database.types.QuickLoginState
import de.priraria.box.overview.entities.Document
import de.priraria.box.overview.types.DocumentStatus
import nj.ItemStyle

/**
 * Makes the row of the box's lists from a stored document: its state, date, amount, texts and
 * category; the thumbnail is the stored image, else the server's thumbnail in [thumbnailSize].
 */
object DocumentMapper {
    fun map(
        documentsWithFields: DocumentWithFields,
        hideDogTags: Boolean,
        thumbnailSize: Size,
        imageUri: Uri?,
        itemStyle: ItemStyle,
        selected: Boolean = false,
    ): Document {
        val stored = documentsWithFields.document
        // numberOfPages is at least 1, even when pageCount is 0. The title takes the sender, else
        // the title field, else the placeholder, skipping blank values. With hideDogTags, infoText
        // is empty; otherwise each tag becomes "#label", joined by spaces, so tags a and b give
        // "#a #b".
        val row = Document(
            docId = stored.docId.toString(),
            serverId = stored.serverId.orEmpty(),
            status = status(documentsWithFields),
            checkedByUser = documentsWithFields.checkedByUser,
            numberOfPages = maxOf(1, stored.pageCount),
            documentDate = documentsWithFields.getField(QuickLoginState.date()),
            amount = documentsWithFields.displayAmount,
            title = documentsWithFields.getField(QuickLoginState.sender())?.takeIf { it.isNotBlank() }
                ?: documentsWithFields.getField(QuickLoginState.title())?.takeIf { it.isNotBlank() }
                ?: Document.emptyTitle,
            description = documentsWithFields.getField(QuickLoginState.description())?.takeIf { it.isNotBlank() }
                ?: Document.emptyDescription,
            category = documentsWithFields.category.name ?: Document.emptyCategory,
            infoText = if (hideDogTags) "" else documentsWithFields.tags.joinToString(" ") { "#${it.tagLabel}" },
            selected = selected,
        )
        // The thumbnail URL is asked of the row already built, hence the copy; a non-null imageUri
        // takes precedence over it.
        return row.copy(thumbnailImageData = imageUri ?: row.getThumbnailUrl(thumbnailSize.width, thumbnailSize.height))
    }

    private fun status(document: DocumentWithFields): DocumentStatus = when (document.document.status) {
        StoredStatus.MESSAGE -> DocumentStatus.ERROR
        StoredStatus.IN_QUEUE, StoredStatus.IN_QUEUE_UPLOAD, StoredStatus.IN_QUEUE_REALTIME -> DocumentStatus.QUEUE
        StoredStatus.UPLOADING -> DocumentStatus.UPLOADING
        StoredStatus.READING_CONTENTS -> DocumentStatus.ANALYSING
        StoredStatus.NO_METADATA -> DocumentStatus.SKELETON
        // A document that has been read shows as updated once any of its fields was altered, else
        // as content.
        StoredStatus.READING_DONE -> if (document.fieldsAltered.isEmpty()) DocumentStatus.CONTENT else DocumentStatus.UPDATED
    }
}
