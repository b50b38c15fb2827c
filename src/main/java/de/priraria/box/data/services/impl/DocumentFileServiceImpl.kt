/*
 * Gives the document screens and the share actions their files. Every call that needs a document's
 * content first runs ensureFile, which downloads the file by server id only when the file manager
 * does not hold it yet. Sharing then asks the file manager for a decrypted PDF of each document
 * and hands the files out as content URIs through the FileProvider.
 */
package de.priraria.box.data.services.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.filemanager.IFileManager
import de.priraria.box.sync.fetcher.IDocumentFileFetcher
import java.io.File
import java.util.UUID

class DocumentFileServiceImpl(
    private val iFileManager: IFileManager,
    private val documentRepository: DocumentRepository,
    private val iDocumentFileFetcher: IDocumentFileFetcher,
    private val documentWithFieldRepository: DocumentWithFieldsRepository,
) : IDocumentFileService {

    /** The document's page images; a document that has none here is fetched from the server first. */
    override suspend fun getPreviewImages(docId: UUID, userId: String): List<Uri> {
        ensureFile(docId, userId)
        iFileManager.createPagesIfNecessary(docId, userId)
        return iFileManager.getDocumentPages(docId, userId)
    }

    /**
     * Nothing is downloaded here, so a document that is not stored yet has no thumbnail and gives
     * null.
     */
    override fun getThumbnail(docId: UUID, userId: String): Uri? = iFileManager.getDocumentThumbnail(docId, userId)

    /**
     * Besides the PDF, the share carries text built from the document's fields, using the given
     * label for the amount.
     */
    override suspend fun getShareIntentForSinglePdf(
        documentId: UUID,
        userId: String,
        amountRadioButtonText: String,
        context: Context,
    ): Intent = shareIntent(listOf(documentId), userId, context).putExtra(
        Intent.EXTRA_TEXT,
        documentWithFieldRepository.getDocumentWithFields(documentId.toString()).textForSharing(amountRadioButtonText),
    )

    override suspend fun getShareIntentForMultiplePdf(documentIds: List<UUID>, userId: String, context: Context): Intent =
        shareIntent(documentIds, userId, context)

    private suspend fun ensureFile(docId: UUID, userId: String) {
        if (iFileManager.hasDocument(docId, userId)) return
        // A document with no row or no server id cannot be fetched. It is left as it is, and the
        // later steps find no file for it.
        val serverId = documentRepository.query(DocumentRepository.Query.ByDocId(docId.toString())).firstOrNull()?.serverId ?: return
        iFileManager.createPagesEncryptAndSave(iDocumentFileFetcher.fetchFile(serverId), docId, userId)
    }

    /** The decrypted PDFs of the documents, shared through the app's file provider. */
    private suspend fun shareIntent(documentIds: List<UUID>, userId: String, context: Context): Intent {
        // Documents for which no decrypted PDF comes back are left out, so the list may be shorter
        // than the list of ids.
        val uris = documentIds.mapNotNull { docId ->
            ensureFile(docId, userId)
            val name = documentRepository.query(DocumentRepository.Query.ByDocId(docId.toString())).firstOrNull()?.fallBackFilename
            iFileManager.getDecryptedPdfUriToShare(docId, userId, name ?: "$docId.pdf")?.let { uri(context, it) }
        }
        // Exactly one file goes out with ACTION_SEND. Any other count, none included, uses
        // ACTION_SEND_MULTIPLE with a list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.single())
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        }
        return intent.setType("application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * The authority must match the one under which the app's FileProvider is declared, or
     * getUriForFile fails.
     */
    private fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
}
