/*
 * Checks PDFs chosen for import and returns a state and a size for each URI. The size comes from
 * the file descriptor. A file that passes the size check is then parsed with PdfBox to find locked
 * or broken files.
 */
package de.priraria.scanner.camera

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.IOException
import com.tom_roush.pdfbox.pdmodel.PDDocument

@Throws(IOException::class)
fun checkPdfImportState(uris: List<Uri>, maxFileSizeBytes: Long, contentResolver: ContentResolver): List<Pair<PdfFileState, Long>> {
    // Holds one pair per URI, in input order, including OK results.
    val invalidDocuments = mutableListOf<Pair<PdfFileState, Long>>()
    uris.forEach { uri ->
        invalidDocuments.add(checkPdfImportState(uri, maxFileSizeBytes, contentResolver))
    }
    return invalidDocuments
}

@Throws(IOException::class)
fun checkPdfImportState(uri: Uri, maxFileSizeBytes: Long, contentResolver: ContentResolver): Pair<PdfFileState, Long> {
    var document: PDDocument? = null
    var pfd: ParcelFileDescriptor? = null
    try {
        pfd = contentResolver.openFileDescriptor(uri, "r")
        val fileSize = pfd?.statSize ?: -1L
        // A size of -1 means it is unknown, and that is also reported as too large. The size is
        // returned only in this case, and every other result returns 0.
        return if (fileSize == -1L || fileSize > maxFileSizeBytes) {
            Pair(PdfFileState.EXCEEDS_FILE_SIZE, fileSize)
        } else {
            val inputStream = contentResolver.openInputStream(uri)
            document = inputStream.use { PDDocument.load(it) }
            Pair(PdfFileState.OK, 0L)
        }
    } catch (e: InvalidPasswordException) {
        return Pair(PdfFileState.LOCKED_OR_ENCRYPTED, 0L)
    } catch (e: Exception) {
        // Any failure other than a password error counts as corrupted, including a failure to open
        // the URI.
        return Pair(PdfFileState.CORRUPTED, 0L)
    } finally {
        // Runs on every return path and closes the descriptor and any loaded document.
        pfd?.close()
        document?.close()
    }
}
