/*
 * Declares file access keyed by document and user id: suspending preview image lookup, a
 * non-suspending thumbnail lookup that may return null, and suspending builders of share Intents
 * for one PDF or for several.
 */
package de.priraria.box.data.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.UUID

/**
 * Interface for document file services.
 *
 */
interface IDocumentFileService {
    suspend fun getPreviewImages(docId: UUID, userId: String): List<Uri>

    fun getThumbnail(docId: UUID, userId: String): Uri?

    suspend fun getShareIntentForSinglePdf(
        documentId: UUID,
        userId: String,
        amountRadioButtonText: String,
        context: Context,
    ): Intent

    suspend fun getShareIntentForMultiplePdf(
        documentIds: List<UUID>,
        userId: String,
        context: Context,
    ): Intent
}
