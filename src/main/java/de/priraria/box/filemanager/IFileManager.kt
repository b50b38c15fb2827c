/*
 * Defines the contract for per-user document files: storing and encrypting content, building
 * preview pages and thumbnails, reading, sharing, deleting and migrating anonymous files. Every
 * document is addressed by a UUID together with a user id. Most members are suspend functions;
 * getDocumentThumbnail and copyIntentFilesToAppCache are not.
 */
package de.priraria.box.filemanager

import android.content.Intent
import android.net.Uri
import java.io.File
import java.util.UUID

interface IFileManager {

    suspend fun getSharedDocumentsDirectory(): File

    /**
     * Takes raw document bytes; the shown implementation stores them and creates previews from one
     * temporary copy.
     */
    suspend fun createPagesEncryptAndSave(
        fileData: ByteArray,
        docId: UUID,
        userId: String
    )

    suspend fun createPagesIfNecessary(docId: UUID, userId: String)

    suspend fun encryptAndSaveDocumentFile(
        unencryptedPdfTempFile: Uri,
        documentFilename: String,
        userId: String
    ): Uri?

    suspend fun createDocumentThumbnail(
        uri: Uri,
        docId: UUID,
        userId: String
    ): Uri?

    suspend fun hasDocumentPages(docId: UUID, userId: String): Boolean

    suspend fun getDocumentPages(docId: UUID, userId: String): List<Uri>

    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun getDocumentThumbnail(docId: UUID, userId: String): Uri?

    suspend fun deleteDocumentFiles(docIds: List<UUID>, userId: String)

    suspend fun getDocumentPdfUri(docIds: List<UUID>, userId: String): List<Uri>

    suspend fun getDecryptedPdfUriToShare(
        docId: UUID,
        userId: String,
        fileName: String
    ): File?

    suspend fun getEncryptedByteArray(docId: UUID, userId: String): ByteArray?

    suspend fun hasDocument(docId: UUID, userId: String): Boolean

    fun copyIntentFilesToAppCache(intent: Intent)

    /**
     * Takes only the user id that receives the anonymous files.
     */
    suspend fun migrateAnonFiles(userId: String)
}
