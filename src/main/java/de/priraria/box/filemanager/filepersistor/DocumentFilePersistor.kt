/*
 * Stores each user's scanned PDFs encrypted with the shared Conceal Crypto and fixed entity from
 * CryptoUtil. It also renders PDF pages into encrypted PNG preview files, decrypts those previews
 * when they are asked for, and writes plain PNG thumbnails. writeScanFile encrypts a temporary PDF
 * into the user's "scanned" folder. readScanFile decrypts such a file into memory, and
 * getDecryptedPdfUriToShare writes that plaintext to the user's "tmp/pdf" folder. All folder paths
 * come from ICacheDirectoryHelper. Most failures are logged and turned into a null result or no
 * action rather than thrown.
 */
package de.priraria.box.filemanager.filepersistor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import com.facebook.crypto.Crypto
import de.priraria.box.filemanager.PdfFileHelper
import fileutils.FileRemover
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Chunk size in bytes used by every stream copy in this file.
 */
const val READ_WRITE_BUFFER = 1024

/**
 * Thumbnail width in dp; writeThumbnail converts it to pixels with the screen density.
 */
const val THUMBNAIL_WIDTH = 72

const val ENCRYPTED_SUFFIX = "_enc"
const val DECRYPTED_SUFFIX = "_dec"
const val PDF_FILE_NAME_REGEX_PATTERN = ".*\\.pdf"
const val PIC_FILE_NAME_REGEX_PATTERN = ".*$DECRYPTED_SUFFIX"

class DocumentFilePersistor(
    val application: Application,
    private val cacheDirectoryHelper: ICacheDirectoryHelper
) : IDocumentFilePersistor, KoinComponent {
    /**
     * The source is the anonymous "files" folder and the destination is the user's folder. Because
     * copyFileOrDirectory appends the source name, anon/files/scanned/a.pdf lands at
     * <user>/files/scanned/a.pdf, overwriting a file of that name.
     */
    override suspend fun copyAnonymousFilesToUserFiles(userId: String) {
        val anonymousPath =
            cacheDirectoryHelper.getUserFilesFolder(true, userId)
        val userSpecificFilesDir = cacheDirectoryHelper.getUserFolder(userId = userId)
        try {
            copyFileOrDirectory(anonymousPath!!, userSpecificFilesDir!!)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override suspend fun createPreviewImagesForDocument(unencryptedPdfTempFile: Uri) {
        generateEncryptedPdfPreviewImagesFromPdfUri(unencryptedPdfTempFile)
    }

    override suspend fun deleteAnonymousDir(userId: String) {
        // Removes the whole anonymous folder, including its "data" and "tmp" contents.
        // getUserFolder creates the folder first if it is missing, so the deletion always has a
        // target.
        cacheDirectoryHelper.getUserFolder(true, userId)?.deleteRecursively()
    }

    /**
     * The document file name also serves as the preview cache id. Its preview folder is emptied
     * one level deep and then removed, after which the scan file is deleted. Any exception is
     * logged and ends the method.
     */
    override suspend fun deleteDocumentFiles(documentFilename: String, userId: String) {
        try {
            val documentFilePath = File(cacheDirectoryHelper.getScanFolder(userId), documentFilename)
            val previewImagePath =
                File(
                    cacheDirectoryHelper.getScanFolder(userId),
                    documentFilename
                )
            // File(dir, "") resolves to dir itself. getDocumentContentCacheDir creates that folder
            // when it is missing, so the check below finds it.
            val parentDirectory = File(
                cacheDirectoryHelper.getDocumentContentCacheDir(
                    documentFilename,
                    userId
                ),
                ""
            )
            if (parentDirectory.exists() && parentDirectory.isDirectory) {
                parentDirectory.list()?.toList()?.forEach {
                    val child = File(parentDirectory, it)
                    FileRemover.delete(child)
                }
                FileRemover.delete(parentDirectory)
            }
            deleteDocumentFile(documentFilePath)
            deleteDocumentFile(previewImagePath)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun deleteThumbnail(thumbnailPath: String, userId: String) {
        try {
            val file = File(thumbnailPath)

            if (file.exists() && file.isFile) {
                val absolutePath = file.absolutePath
                if (absolutePath.contains(cacheDirectoryHelper.getThumbnailFolder(userId).toString())) {
                    FileRemover.delete(file)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * documentId is used as the encrypted file's name in the scan folder, while documentFileName
     * names the plaintext copy in tmp/pdf. createNewFile does nothing when the file exists and
     * writeBytes then overwrites it. If decryption fails, null is returned and no file is written.
     */
    override suspend fun getDecryptedPdfUriToShare(
        documentId: String,
        documentFileName: String,
        userId: String
    ): File? {
        val fileLocationPath = cacheDirectoryHelper.getScanFolder(userId) ?: return null
        val dir = cacheDirectoryHelper.getPdfFilesTempDirectory(userId) ?: return null
        readScanFile(documentId, fileLocationPath)?.let { content ->
            return withContext(Dispatchers.IO) {
                val file = File(dir, documentFileName)
                file.createNewFile()
                file.writeBytes(content)
                file
            }
        }
        return null
    }

    /**
     * Preview files are matched by "_enc" and "_dec" in their names. If no decrypted files exist,
     * or the two counts differ, every encrypted file is decrypted again. For example, "3_enc"
     * becomes "3_dec". With 4 of each, the existing decrypted files are reused. A null id gives a
     * null folder, both lists stay null, the condition is false and an empty list is returned.
     */
    override suspend fun getDocumentPreviewImagesUris(id: String?, userId: String): List<Uri> {
        @Suppress("MagicNumber")
        val cacheDir = cacheDirectoryHelper.getDocumentContentCacheDir(id, userId)
        val cacheFiles = cacheDir?.listFiles()
        val encryptedFilesList = cacheFiles
            ?.filter { it.name.contains("_enc") }
            ?.toCollection(ArrayList())
        var decryptedFileList: ArrayList<File?>? = cacheFiles
            ?.filter { it.name.contains("_dec") }
            ?.toCollection(ArrayList())
        if ((decryptedFileList?.isEmpty() == true) || decryptedFileList?.size != encryptedFilesList?.size) {
            decryptedFileList = ArrayList()
            // Reached with a null list only when the folder holds no files, in which case both
            // counts are null too and this branch is skipped.
            encryptedFilesList!!.forEach { encryptedFile ->
                val path = encryptedFile.parent
                val encryptedFilename = encryptedFile.name
                decryptedFileList.add(
                    decryptImageFile(
                        encryptedImage = encryptedFile,
                        destination = File(
                            path,
                            encryptedFilename.replace("_enc", "_dec")
                        )
                    )
                )
            }
        }
        val fileUriList = mutableListOf<Uri>()
        // A failed decryption adds null, which is skipped here, so the result can be shorter than
        // the number of encrypted pages; the order follows listFiles, which gives no fixed order.
        decryptedFileList?.forEach { decryptedFile ->
            decryptedFile?.let {
                Uri.fromFile(it)?.let { uri ->
                    fileUriList.add(uri)
                }
            }
        }
        return fileUriList
    }

    override suspend fun readGalleryFile(fileUri: Uri?): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                // Strips "document/raw:" from the Uri path to get a plain file path. A null Uri or
                // path becomes "", which fails to open and gives null. The whole file is read into
                // memory.
                val filePath = fileUri?.path?.replace("document/raw:", "") ?: ""
                val file = File(filePath)
                val inputStream = FileInputStream(file)
                val data = ByteArray(READ_WRITE_BUFFER)
                var bytes = 0
                val bytesWritten = ByteArrayOutputStream()
                while (inputStream.read(data).also { bytes = it } != -1) {
                    bytesWritten.write(data, 0, bytes)
                }
                inputStream.close()
                bytesWritten.toByteArray().also { bytesWritten.close() }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    override suspend fun readScanFile(filename: String, userId: String): ByteArray? {
        // getScanFolder never returns null, so this always delegates to the private overload that
        // takes the folder.
        cacheDirectoryHelper.getScanFolder(userId)?.let { root ->
            return readScanFile(filename, root)
        }
        return null
    }

    override fun readThumbnailUri(filename: String?, userId: String): Uri? {
        // A null filename becomes "", which resolves to the thumbnail folder itself; that folder
        // exists, so its Uri is returned.
        val file = File(cacheDirectoryHelper.getThumbnailFolder(userId), filename.orEmpty())

        return if (file.exists()) {
            Uri.fromFile(file)
        } else {
            null
        }
    }

    @Suppress("MaxLineLength")
    override suspend fun renameDocumentFiles(
        documentFilenameFrom: String,
        documentFilenameTo: String,
        userId: String
    ) {
        // Returns early because copying a file onto itself and then deleting the source would
        // remove the only copy.
        if (documentFilenameFrom == documentFilenameTo) {
            Timber.d("Cannot rename same file ($documentFilenameFrom and $documentFilenameTo)")
            return
        }
        try {
            val documentFileFrom =
                File(cacheDirectoryHelper.getScanFolder(userId), documentFilenameFrom)
            val documentFileTo =
                File(cacheDirectoryHelper.getScanFolder(userId), documentFilenameTo)
            if (documentFileFrom.exists()) {
                // Copies with overwrite and then deletes the source; if the delete fails, both
                // files remain.
                documentFileFrom.copyTo(documentFileTo, true)
                FileRemover.delete(documentFileFrom)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            val previewImageFrom =
                File(
                    cacheDirectoryHelper.getScanFolder(userId),
                    documentFilenameFrom
                )
            val previewImageTo =
                File(cacheDirectoryHelper.getScanFolder(userId), documentFilenameTo)
            if (previewImageFrom.exists()) {
                previewImageFrom.copyTo(previewImageTo, true)
                FileRemover.delete(previewImageFrom)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override suspend fun writeScanFile(
        unencryptedPdfTempFile: Uri,
        filename: String,
        userId: String
    ): Uri? {
        cacheDirectoryHelper.getScanFolder(userId)?.let { root ->
            return writeScanFile(unencryptedPdfTempFile, filename, root)
        }
        return null
    }

    override suspend fun writeThumbnail(
        bitmap: Bitmap,
        cacheFileName: String,
        userId: String
    ): Uri? {
        // Width = 72 dp × density, e.g. 144 px at density 2.0. A 1440×2000 bitmap gives a scale
        // factor of 10 and a height of 200, so the aspect ratio is kept. The PNG is stored
        // unencrypted and overwrites any file of the same name. Android ignores the quality value
        // for PNG.
        return withContext(Dispatchers.IO) {
            try {
                @androidx.annotation.Dimension(unit = androidx.annotation.Dimension.DP)
                val dp = THUMBNAIL_WIDTH.toFloat()
                val width = dp * application.resources.displayMetrics.density
                val scaleFactor = bitmap.width / width
                @Suppress("MagicNumber")
                val height = bitmap.height / scaleFactor
                val resizedBitmap =
                    Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), false)
                val bytes = ByteArrayOutputStream()
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, bytes)
                // Only the scaled copy is recycled here; the caller's bitmap is left for the
                // caller.
                resizedBitmap.recycle()
                val file = File(cacheDirectoryHelper.getThumbnailFolder(userId), cacheFileName)
                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(bytes.toByteArray())
                    fileOutputStream.flush()
                }
                Uri.fromFile(file)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught")
    override suspend fun writeThumbnail(
        unencryptedPdfTempFile: Uri?,
        cacheFileName: String,
        userId: String
    ): Uri? {
        // Renders only the first page at scale 1 and passes it to the bitmap overload. The finally
        // block recycles that bitmap and closes the renderer on every path, including the early
        // null returns.
        var bitmap: Bitmap? = null
        var pdfRenderer: PdfRenderer? = null
        try {
            if (unencryptedPdfTempFile == null) {
                return null
            }
            val pdfFileHelper = PdfFileHelper(application)
            pdfRenderer = pdfFileHelper.openPdfFile(unencryptedPdfTempFile)
            bitmap = pdfFileHelper.renderPage(pdfRenderer, 0, 1f)
            @Suppress("MagicNumber")
            if (bitmap == null) {
                return null
            }
            return writeThumbnail(
                bitmap,
                cacheFileName,
                userId
            )
        } catch (e: Exception) {
            Timber
                .tag("Encrypt")
                .d(e)
            Timber.e(e)
            return null
        } finally {
            bitmap?.recycle()
            pdfRenderer?.close()
        }
    }

    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught")
    private fun copyFileOrDirectory(srcDir: File, dstDir: File) {
        try {
            val dst = File(dstDir, srcDir.name)
            if (srcDir.isDirectory) {
                srcDir.list()?.toList()?.forEach { child ->
                    copyFileOrDirectory(File(srcDir, child), dst)
                }
            } else {
                srcDir.copyTo(dst, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun decryptImageFile(encryptedImage: File, destination: File): File? {
        return try {
            val inputStream = CryptoUtil
                .getCrypt(application)
                .getCipherInputStream(
                    FileInputStream(encryptedImage),
                    CryptoUtil.getEntity()
                )
            val buffer = ByteArray(READ_WRITE_BUFFER)
            inputStream.use {
                val fileOutputStream = FileOutputStream(destination)
                try {
                    var length = inputStream.read(buffer)
                    while (length != -1) {
                        fileOutputStream.write(buffer, 0, length)
                        length = inputStream.read(buffer)
                    }
                    // Closing inside the try means a failed close also deletes the destination.
                    fileOutputStream.close()
                } catch (e: Exception) {
                    runCatching { fileOutputStream.close() }
                    destination.delete()
                    throw e
                }
            }
            destination
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun deleteDocumentFile(fileToDeletePath: File) {
        try {
            FileRemover.delete(fileToDeletePath)
        } catch (e: Exception) {
            Timber.d("Deletion of file was not possible: ${fileToDeletePath.absoluteFile}. ${e.localizedMessage}")
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun generateEncryptedPdfPreviewImagesFromPdfUri(unencryptedPdfTempFile: Uri) {
        val encryption = CryptoUtil.getCrypt(application)

        if (!encryption.isAvailable) {
            Timber.d("Something went wrong with crypto, could not load so files probably")
            return
        }

        var pdfRenderer: PdfRenderer? = null
        try {
            val pdfFileHelper = PdfFileHelper(application)
            pdfRenderer = pdfFileHelper.openPdfFile(unencryptedPdfTempFile)
            // Returning here still runs the finally block, which closes the renderer opened above.
            val path = (unencryptedPdfTempFile.path ?: return)
            val filesFolder = File(path).parent
            val pageCount = pdfRenderer?.pageCount ?: 0
            for (index in 0 until pageCount) {
                val decryptedImageFile = File(
                    filesFolder,
                    "${index + 1}_enc"
                )
                if (!decryptedImageFile.exists()) {
                    val bitmap = pdfFileHelper.renderPage(pdfRenderer, index, 1f)
                    bitmap?.let {
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value 0 does not reduce image quality.
                        it.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)
                        try {
                            encryptToFile(encryption, ByteArrayInputStream(byteArrayOutputStream.toByteArray()), decryptedImageFile)
                        } finally {
                            // The page bitmap is recycled even when encryption throws, so each
                            // page's bitmap is freed before the next is rendered.
                            it.recycle()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            pdfRenderer?.close()
        }
    }

    /** Encrypts [input] into [file]; a failed write closes the file and deletes what was written of it. */
    @Suppress("TooGenericExceptionCaught")
    private fun encryptToFile(encryption: Crypto, input: InputStream, file: File) {
        val fileOutputStream = BufferedOutputStream(FileOutputStream(file))
        try {
            val output = encryption.getCipherOutputStream(fileOutputStream, CryptoUtil.getEntity())!!
            // The input stream is not closed here; it stays owned by the caller.
            input.copyTo(output, READ_WRITE_BUFFER)
            // Closing the cipher stream finishes the ciphertext and closes the buffered file
            // stream beneath it; without this the file would be incomplete.
            output.close()
        } catch (e: Exception) {
            runCatching { fileOutputStream.close() }
            file.delete()
            throw e
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun readScanFile(fileName: String, rootPath: File): ByteArray? {
        return try {
            val fileLocationPath = File(
                rootPath,
                fileName
            )
            val encryptedContentInputStream = CryptoUtil
                .getCrypt(application)
                .getCipherInputStream(
                    FileInputStream(fileLocationPath),
                    CryptoUtil.getEntity()
                )
            val data = ByteArray(READ_WRITE_BUFFER)
            var bytes: Int
            val bytesWritten = ByteArrayOutputStream()
            try {
                while (encryptedContentInputStream.read(data).also { bytes = it } != -1) {
                    bytesWritten.write(data, 0, bytes)
                }
            } finally {
                encryptedContentInputStream.close()
            }
            bytesWritten.toByteArray().also { bytesWritten.close() }
        } catch (e: Exception) {
            Timber.e(e)
            null
        } catch (oom: OutOfMemoryError) {
            Timber.e(oom)
            null
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun writeScanFile(
        unencryptedPdfTempFile: Uri,
        fileName: String,
        rootPath: File
    ): Uri? {
        try {
            val encryption = CryptoUtil.getCrypt(application)
            if (!encryption.isAvailable) {
                Timber.d("Something went wrong with crypto, could not load so files probably")
                return null
            }
            val persistedDocumentFile = File(
                rootPath,
                fileName
            )
            // The source is opened first, so a missing one leaves a stored scan of that name as it is.
            FileInputStream(File(unencryptedPdfTempFile.path ?: "")).use {
                encryptToFile(encryption, it, persistedDocumentFile)
            }
            return Uri.fromFile(persistedDocumentFile)
        } catch (e: Exception) {
            val message = e.localizedMessage
            Timber.d(message)
        }
        return null
    }
}
