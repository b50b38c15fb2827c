/*
 * Declares the lower-level file operations for documents. It covers reading and writing scan image
 * files, generating thumbnails, reading gallery bytes, renaming and deleting a document's files,
 * preview images, and exporting or sharing decrypted PDFs. Its members parallel
 * IDocumentFilePersistor under different names, such as readByteArrayFromScanImageFile beside
 * readScanFile. The two interfaces differ in places: here deleteThumbnail is suspend, and the
 * anonymous-copy call returns Unit.
 */
package de.priraria.box.filemanager.filepersistor

import android.app.Application
import android.net.Uri
import java.io.File

interface IDocumentFileReaderWriter {


    suspend fun writeUriAsScanImageFile(
        unencryptedPdfTempFile: Uri,
        fileName: String,
        userId: String,
    ): Uri?

    suspend fun generateThumbnail(
        fileUri: Uri?,
        cacheFileName: String,
        userId: String,
    ): Uri?

    suspend fun readByteArrayFromScanImageFile(
        fileName: String,
        userId: String,
    ): ByteArray?

    suspend fun readByteArrayFromGalleryUri(galleryItemUri: Uri?): ByteArray?

    suspend fun deleteDocumentFiles(documentFileName: String, userId: String): Any?

    suspend fun renameDocumentFiles(
        documentFileNameFrom: String,
        documentFileNameTo: String,
        userId: String,
    )

    suspend fun createPreviewImagesForDocument(unencryptedPdfTempFile: Uri)

    suspend fun getDocumentPreviewImageUris(id: String?, userId: String): List<Uri>


    suspend fun getDecryptedPdfUriToShare(
        documentId: String,
        documentFileName: String,
        userId: String,
    ): File?

    suspend fun deleteThumbnail(thumbnailPath: String, userId: String)

    /**
     * The only member here that is not suspend, so it can be called outside a coroutine.
     */
    fun getThumbnailUriById(filename: String?, userId: String): Uri?

    suspend fun copyAnonymousFilesToUserFilesThenDeleteAnonFolder(userId: String)

    /**
     * Takes a batch of string pairs plus the Application and returns one Boolean for the whole
     * list, not one per entry.
     */
    suspend fun writeDecryptedPdfToLocation(
        documents: List<Pair<String, String>>,
        application: Application,
        userId: String,
    ): Boolean
}
