/*
 * Holds one overview list entry and derives its display values once, at construction. The
 * companion constants act both as parameter defaults and as the markers that the emptiness flags
 * compare against.
 */
package de.priraria.box.overview.entities

import de.priraria.box.overview.types.DocumentStatus
import de.priraria.box.overview.types.DocumentSubStatus
import formatting.AmountFormatter
import formatting.DateFormatter
import java.math.BigDecimal
import java.util.Date

data class Document(
    val docId: String,
    val serverId: String,
    val status: DocumentStatus,
    val documentSubStatus: DocumentSubStatus = DocumentSubStatus.Unknown,
    val checkedByUser: Boolean,
    val thumbnailImageData: Any? = null,
    val numberOfPages: Int = 1,
    val documentDate: Date?,
    val amount: BigDecimal?,
    val title: String = emptyTitle,
    val description: String = emptyDescription,
    val category: String = emptyCategory,
    val infoText: String = "",
    val selected: Boolean
) {
    /**
     * Properties declared in the body are not part of equals, hashCode or toString. A null date
     * shows as emptyDate.
     */
    val documentDateReadable = documentDate?.let { DateFormatter.format(it) } ?: emptyDate
    val amountReadable = AmountFormatter.format(amount)

    /**
     * With one page, or any count of zero or below, this is false. Two or more pages make it true.
     */
    val hasMultiplePages: Boolean = numberOfPages > 1

    /**
     * The check compares text, so a real title that matches the sentinel is also reported as
     * empty.
     */
    val titleIsEmpty = title == emptyTitle
    val descriptionIsEmpty = description == emptyDescription

    fun getThumbnailUrl(width: Int, height: Int): String? {
        val thumbnailUrl = "dmsThumbnail://$serverId?width=$width&height=$height"
        return if(serverId.isNotBlank()) thumbnailUrl else null
    }

    companion object {
        const val emptyTitle = "Unbekannt"
        const val emptyDescription = "Bezeichnung nicht erkannt"
        const val emptyCategory = "Ohne Kategorie"
        const val emptyDate = "-"
    }

}
