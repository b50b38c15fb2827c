/*
 * Declares the storage contract for scanned documents. It covers writing, reading, renaming and
 * deleting each user's scan files and thumbnails, preview images, gallery reads, the anonymous
 * folder and decrypted PDFs for sharing. Most members are suspend functions and must be called
 * from a coroutine. deleteThumbnail and readThumbnailUri are not suspend, so they can be called
 * from ordinary code.
 */
package de.priraria.box.filemanager.filepersistor

import android.graphics.Bitmap
import android.net.Uri
import java.io.File

interface IDocumentFilePersistor {

    suspend fun writeScanFile(unencryptedPdfTempFile: Uri, filename: String, userId: String): Uri?

    suspend fun writeThumbnail(unencryptedPdfTempFile: Uri?, cacheFileName: String, userId: String): Uri?

    suspend fun writeThumbnail(bitmap: Bitmap, cacheFileName: String, userId: String): Uri?

    suspend fun readScanFile(filename: String, userId: String): ByteArray?

    suspend fun deleteDocumentFiles(documentFilename: String, userId: String): Any?

    suspend fun renameDocumentFiles(documentFilenameFrom: String, documentFilenameTo: String, userId: String)

    suspend fun getDocumentPreviewImagesUris(id: String?, userId: String): List<Uri>

    /**
     * Takes no userId, unlike the other per-document operations here.
     */
    suspend fun createPreviewImagesForDocument(unencryptedPdfTempFile: Uri)

    suspend fun readGalleryFile(fileUri: Uri?): ByteArray?

    suspend fun deleteAnonymousDir(userId: String)

    fun deleteThumbnail(thumbnailPath: String, userId: String)

    fun readThumbnailUri(filename: String?, userId: String): Uri?

    suspend fun copyAnonymousFilesToUserFiles(userId: String): Any?

    suspend fun getDecryptedPdfUriToShare(
        documentId: String,
        documentFileName: String,
        userId: String
    ): File?
}
