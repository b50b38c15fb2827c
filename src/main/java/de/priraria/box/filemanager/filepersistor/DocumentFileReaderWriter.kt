/*
 * Gives callers one interface for reading, writing, renaming and deleting encrypted scans,
 * previews and thumbnails. Most members pass their arguments straight on to
 * IDocumentFilePersistor. Two methods add logic of their own. One moves anonymous files to a user
 * by copying first and deleting second. The other exports decrypted PDFs into the app's external
 * Documents folder and then asks the media scanner to index them.
 */
package de.priraria.box.filemanager.filepersistor

import android.app.Application
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Subfolder name inside the app-specific external Documents directory that receives exported PDFs.
 */
const val DOCUMENT_FOLDER = "steuerScan"

class DocumentFileReaderWriter(private val documentFilePersistor: IDocumentFilePersistor) : IDocumentFileReaderWriter {
    override suspend fun getDecryptedPdfUriToShare(
        documentId: String,
        documentFileName: String,
        userId: String
    ) =
        documentFilePersistor.getDecryptedPdfUriToShare(documentId, documentFileName, userId)

    override suspend fun writeUriAsScanImageFile(
        unencryptedPdfTempFile: Uri,
        fileName: String,
        userId: String
    ): Uri? =
        documentFilePersistor.writeScanFile(unencryptedPdfTempFile, fileName, userId)

    override suspend fun readByteArrayFromGalleryUri(galleryItemUri: Uri?): ByteArray? =
        documentFilePersistor.readGalleryFile(galleryItemUri)

    override suspend fun readByteArrayFromScanImageFile(fileName: String, userId: String): ByteArray? =
        documentFilePersistor.readScanFile(fileName, userId)

    override suspend fun renameDocumentFiles(
        documentFileNameFrom: String,
        documentFileNameTo: String,
        userId: String
    ) = documentFilePersistor.renameDocumentFiles(documentFileNameFrom, documentFileNameTo, userId)

    override suspend fun deleteDocumentFiles(documentFileName: String, userId: String) {
        documentFilePersistor.deleteDocumentFiles(documentFileName, userId)
    }

    override suspend fun deleteThumbnail(
        thumbnailPath: String,
        userId: String
    ) = documentFilePersistor.deleteThumbnail(thumbnailPath, userId)

    override suspend fun copyAnonymousFilesToUserFilesThenDeleteAnonFolder(userId: String) {
        // Copy errors are swallowed by the persistor, so the anonymous folder is deleted below
        // even when copying failed, and any files not copied are lost.
        documentFilePersistor.copyAnonymousFilesToUserFiles(userId)
        documentFilePersistor.deleteAnonymousDir(userId)
    }

    override suspend fun createPreviewImagesForDocument(unencryptedPdfTempFile: Uri) =
        documentFilePersistor.createPreviewImagesForDocument(unencryptedPdfTempFile)

    override suspend fun getDocumentPreviewImageUris(id: String?, userId: String): List<Uri> {
        return documentFilePersistor.getDocumentPreviewImagesUris(id, userId)
    }

    override fun getThumbnailUriById(
        filename: String?,
        userId: String
    ): Uri? = documentFilePersistor.readThumbnailUri(filename, userId)

    override suspend fun generateThumbnail(fileUri: Uri?, cacheFileName: String, userId: String): Uri? {
        return documentFilePersistor.writeThumbnail(fileUri, cacheFileName, userId)
    }

    /**
     * Each pair is (document id used as the encrypted file name, export file name). Each document
     * is decrypted through getDecryptedPdfUriToShare, which also leaves a plaintext copy in
     * tmp/pdf, and its bytes are written to Documents/steuerScan/<name>. Documents that fail to
     * decrypt are skipped without notice, so true is returned even when nothing was exported.
     */
    override suspend fun writeDecryptedPdfToLocation(
        documents: List<Pair<String, String>>,
        application: Application,
        userId: String
    ):
            Boolean {
        try {
            val objectToScan = mutableListOf<String>()
            documents.forEach { doc ->
                val exportDir =
                    File(
                        application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + File.separator + DOCUMENT_FOLDER),
                        doc.second
                    )
                getDecryptedPdfUriToShare(doc.first, doc.second, userId)?.let {
                    val input = it.readBytes()
                    FileOutputStream(exportDir).use { output ->
                        output.write(input)
                    }
                    objectToScan.add(exportDir.toString())
                }
            }
            // The scan runs asynchronously and its callback only logs; true is returned before the
            // scan finishes.
            MediaScannerConnection.scanFile(application, objectToScan.toTypedArray(), null) { path, uri ->
                Timber.tag("ExportFunction").i("ExternalStorage Scanned $path:");
                Timber.tag("ExportFunction").i("ExternalStorage -> uri=$uri");
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
