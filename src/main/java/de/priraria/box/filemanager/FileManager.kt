/*
 * Handles per-user document files by delegating to two collaborators injected through Koin: a
 * cache directory helper for folders and a document reader-writer for stored files, previews and
 * thumbnails. Saving a new document writes the raw bytes to an unencrypted temporary file named
 * after the document's UUID. That file is handed to the reader-writer for storage and preview
 * generation, then deleted. The UUID string is the key passed to every delegate call, alongside
 * the user id.
 */
package de.priraria.box.filemanager

import android.content.Intent
import android.net.Uri
import de.priraria.box.filemanager.filepersistor.ICacheDirectoryHelper
import de.priraria.box.filemanager.filepersistor.IDocumentFileReaderWriter
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Tag used for this class's Timber debug logs.
 */
const val TAG = "FileManager"

class FileManager : IFileManager, KoinComponent {
    /**
     * Resolved lazily from Koin on first access, not at construction.
     */
    private val cacheDirectoryHelper: ICacheDirectoryHelper by inject()
    private val documentFileReaderWriter: IDocumentFileReaderWriter by inject()

    // region >>>>>>>>> INHERITED METHODS <<<<<<<<<

    override suspend fun getSharedDocumentsDirectory(): File {
        return cacheDirectoryHelper.getSharedDocumentsDirectory()
    }

    override suspend fun createPagesEncryptAndSave(
        fileData: ByteArray,
        docId: UUID,
        userId: String
    ) {
        Timber.tag(TAG).d("createPagesEncryptAndSave start")

        // The same string names the temporary file and the stored document.
        val docIdString = docId.toString()

        // write pdf data to temporary location
        val unencryptedTempFileUri = writeUnencryptedPdfTempFile(
            fileData,
            docIdString,
            userId
        )

        // Saving and preview creation both read the temporary file, so the deletion below must
        // stay last.
        encryptAndSaveDocumentFile(
            unencryptedPdfTempFile = unencryptedTempFileUri,
            documentFilename = docIdString,
            userId = userId
        )

        // create pdf previews
        createPreviewImagesForDocument(unencryptedTempFileUri)

        // cleanup temp file
        deleteFile(unencryptedTempFileUri)

        Timber.tag(TAG).d("createPagesEncryptAndSave end")
    }

    override suspend fun createPagesIfNecessary(docId: UUID, userId: String) {
        // hasDocumentPages always returns false, so this branch runs on every call and previews
        // are rebuilt each time.
        if (!this.hasDocumentPages(docId, userId)) {
            // A null result, meaning no stored bytes were read, skips preview creation entirely.
            documentFileReaderWriter.readByteArrayFromScanImageFile(docId.toString(), userId)
                ?.also {
                    // write pdf data to temporary location
                    val unencryptedTempFileUri =
                        writeUnencryptedPdfTempFile(it, docId.toString(), userId)

                    // create pdf previews
                    createPreviewImagesForDocument(unencryptedTempFileUri)

                    // cleanup temp file
                    deleteFile(unencryptedTempFileUri)
                }
        }
    }

    override suspend fun encryptAndSaveDocumentFile(
        unencryptedPdfTempFile: Uri,
        documentFilename: String,
        userId: String
    ): Uri? {
        // Returns whatever the reader-writer gives back, which may be null.
        return documentFileReaderWriter
            .writeUriAsScanImageFile(unencryptedPdfTempFile, documentFilename, userId)
    }

    override suspend fun createDocumentThumbnail(uri: Uri, docId: UUID, userId: String): Uri? {
        return documentFileReaderWriter.generateThumbnail(uri, docId.toString(), userId)
    }

    override suspend fun getDocumentPages(docId: UUID, userId: String): List<Uri> {
        return documentFileReaderWriter
            .getDocumentPreviewImageUris(docId.toString(), userId)
    }

    override suspend fun hasDocumentPages(docId: UUID, userId: String): Boolean {
        // Constant false, regardless of docId or userId.
        return false
    }

    override fun getDocumentThumbnail(docId: UUID, userId: String): Uri? {
        return documentFileReaderWriter.getThumbnailUriById(docId.toString(), userId)
    }

    override suspend fun deleteDocumentFiles(docIds: List<UUID>, userId: String) {
        // Makes one reader-writer call per id, in list order; an empty list does nothing.
        docIds.forEach { documentFileReaderWriter.deleteDocumentFiles(it.toString(), userId) }
    }

    override suspend fun getDocumentPdfUri(docIds: List<UUID>, userId: String): List<Uri> {
        TODO("Not yet implemented")
    }

    override suspend fun getDecryptedPdfUriToShare(
        docId: UUID,
        userId: String,
        fileName: String
    ): File? {
        return documentFileReaderWriter
            .getDecryptedPdfUriToShare(docId.toString(), fileName, userId)
    }

    override suspend fun getEncryptedByteArray(docId: UUID, userId: String): ByteArray? {
        return documentFileReaderWriter.readByteArrayFromScanImageFile(docId.toString(), userId)
    }

    override suspend fun hasDocument(docId: UUID, userId: String): Boolean {
        // Walks the whole folder tree, not only the top level, and matches any regular file whose
        // name equals the UUID string; a null user folder yields false.
        return cacheDirectoryHelper.getUserFolder(userId = userId)
            ?.walk()
            ?.any { it.isFile && it.name == docId.toString() } ?: false
    }

    override fun copyIntentFilesToAppCache(intent: Intent) {
        TODO("Not yet implemented")
    }

    override suspend fun migrateAnonFiles(userId: String) {
        // Passes only the target user id; the reader-writer decides which anonymous files are
        // copied.
        documentFileReaderWriter.copyAnonymousFilesToUserFilesThenDeleteAnonFolder(userId)
    }

    // endregion

    // region helper functions

    /**
     *  We need a temporary unencrypted document file to create preview images
     */
    private fun writeUnencryptedPdfTempFile(
        fileData: ByteArray,
        documentId: String,
        userId: String
    ): Uri {

        // Places the temporary file inside the document's own cache directory, named by the
        // document id.
        val tempFile = File(
            cacheDirectoryHelper.getDocumentContentCacheDir(documentId, userId)?.path
                    + "/"
                    + documentId
        )

        // FileOutputStream replaces any existing file of that name, and use closes the stream even
        // if the write throws.
        BufferedOutputStream(FileOutputStream(tempFile))
            .use {
                it.write(fileData)
                it.flush()
            }
        // Returns a file-scheme Uri, which deleteFile later turns back into a path.
        return Uri.fromFile(tempFile)
    }

    private fun deleteFile(fileUri: Uri) {
        // A Uri without a path is skipped silently; a missing file, a directory or a failed delete
        // only logs a warning and never throws.
        fileUri.path
            ?.let { filePath ->
                File(filePath)
                    .let { file ->
                        if (!file.exists() || !file.isFile || !file.delete()) {
                            Timber.w("Could not delete file ${fileUri.path}")
                        }
                    }
            }
    }

    private suspend fun createPreviewImagesForDocument(unencryptedPdfTempFile: Uri) {
        Timber.tag(TAG).d("createPreviewImagesForDocument")
        // Runs while the unencrypted temporary file still exists; the caller deletes it
        // afterwards.
        documentFileReaderWriter.createPreviewImagesForDocument(unencryptedPdfTempFile)
    }

    // endregion
}
