/*
 * Turns a Uri into a filesystem path string. getPath picks a strategy from whether the Uri is a
 * document, its authority and its scheme. Some branches find an existing path through the external
 * storage layout or the _data column. The content branches copy the stream into a local directory
 * and return the copy's path: localDirectory when it names an existing directory, else filesDir or
 * cacheDir. Both copy helpers take the file name from the DISPLAY_NAME column, keep only its last
 * path part, and throw IOException when the query returns no row.
 */
package de.priraria.scanner.core.storage

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils

import timber.log.Timber

import java.io.File
import java.io.IOException

/**
 * Get a file path from a Uri. This will get the the path for Storage Access
 * Framework Documents, as well as the _data field for the MediaStore and
 * other file-based ContentProviders.<br></br>
 * <br></br>
 * Callers should check whether the path is local before assuming it
 * represents a local file.
 *
 * @param context The context.
 * @param uri The Uri to query.
 */
@SuppressLint("NewApi")
@Throws(IOException::class)
fun getPath(context: Context, uri: Uri, localDirectory: String? = null): String? {
    Timber.tag("scanner_storage")
        .d("trying to getPath() for uri: $uri - localDirectory: $localDirectory")
    // Document Uris are tested first, so a content-scheme document Uri never reaches the plain
    // content branch below.
    return when {
        DocumentsContract.isDocumentUri(context, uri) -> when {
            isExternalStorageDocument(uri) -> getPathExternalStorage(uri)
            isDownloadsDocument(uri) -> getPathDownload(context, uri)
            isMediaDocument(uri) -> getPathMedia(context, uri)
            // Any content-scheme document not matched by the earlier authority checks is copied
            // through getDriveFilePath, and an IOException from it propagates to the caller.
            isGoogleDriveUri(uri) || "content".equals(uri.scheme, ignoreCase = true) -> getDriveFilePath(uri, context, localDirectory)
            else -> null
        }
        "content".equals(uri.scheme, ignoreCase = true) -> when {
            // Returns only the last path segment of the Uri, not a copied or resolved file path.
            isGooglePhotosUri(uri) -> uri.lastPathSegment
            isGoogleDriveUri(uri) -> getDriveFilePath(uri, context, localDirectory)
            else -> {
                try {
                    // An IOException from the copy becomes a null result here, unlike in the
                    // document branch above.
                    getMediaFilePathForNAndAbove(uri, context, localDirectory) ?: getDriveFilePath(uri, context, localDirectory)
                } catch (e: IOException) {
                    null
                }
            }
        }
        "file".equals(uri.scheme, ignoreCase = true) -> uri.path
        else -> null
    }
}

@Throws(IOException::class)
private fun getMediaFilePathForNAndAbove(uri: Uri, context: Context, localDirectory: String?): String? {
    // Queries all columns; only the first row's display name is used, and the cursor is closed
    // before the copy starts.
    val returnCursor = context.contentResolver.query(uri, null, null, null, null)
    val nameIndex: Int
    if (returnCursor != null && returnCursor.moveToFirst()) {
        nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val fileName = returnCursor.getString(nameIndex)
        Timber.tag("scanner_storage").d("getMediaFilePathForNAndAbove SDK(${Build.VERSION.SDK_INT}) before returnCursor ")
        returnCursor!!.close()
        Timber.tag("scanner_storage").d("getMediaFilePathForNAndAbove SDK(${Build.VERSION.SDK_INT}) after returnCursor ")
        // With no display name the Uri's last path segment is used as the name.
        val name = fileName ?: uri.lastPathSegment
        val copyDir = getLocalCopyDirectory(localDirectory, context.filesDir)
        // Only the last path part is kept, so a name such as "a/b/c.jpg" is written as "c.jpg"
        // inside copyDir, and an existing file of that name is overwritten.
        val file = File(copyDir, File(name!!).name)
        // Any failure while copying is logged and rethrown wrapped in IOException.
        try {
            file.outputStream().use { outputStream ->
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    var read: Int
                    val maxBufferSize = 1024 * 1024
                    // The buffer size comes from available(), capped at 1 MB: 5 MB available gives
                    // a 1 MB buffer, 200 KB gives 200 KB. When it reports 0 the 1 MB cap is used
                    // as the buffer size.
                    val bufferSize = inputStream.available().let { if (it > 0) Math.min(it, maxBufferSize) else maxBufferSize }
                    val buffers = ByteArray(bufferSize)
                    while (inputStream.read(buffers).also { read = it } != -1) {
                        outputStream.write(buffers, 0, read)
                    }
                    Timber.d(FILE_SIZE_LOG, file.length())
                    outputStream.close()
                    Timber.tag("scanner_storage").d("File Path " + file.path)
                    Timber.d(FILE_SIZE_LOG, file.length())
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            throw IOException(e)
        }
        // When openInputStream gives null, the file opened above is left empty and its path is
        // still returned.
        return file.path
    }
    // Reached when the query gives no cursor or a cursor without rows.
    Timber.tag("scanner_storage").d("getMediaFilePathForNAndAbove returnCursor was null")
    returnCursor?.close()
    throw IOException("Cursor was null")
}

/**
 * A non-empty localDirectory is used only if it exists and is a directory; a path to a plain file
 * or a missing path falls back to defaultDirectory.
 */
private fun getLocalCopyDirectory(localDirectory: String?, defaultDirectory: File): File {
    return if (!localDirectory.isNullOrEmpty()) {
        val localCopy = File(localDirectory)
        if (localCopy.exists() && localCopy.isDirectory) {
            localCopy
        } else {
            defaultDirectory
        }
    } else {
        defaultDirectory
    }
}

/**
 * Works like getMediaFilePathForNAndAbove but copies into cacheDir by default.
 */
@Throws(IOException::class)
private fun getDriveFilePath(uri: Uri, context: Context, localDirectory: String?): String {
    val cr = context.contentResolver
    // A null cursor throws NullPointerException here rather than IOException.
    val returnCursor = cr.query(uri, null, null, null, null)!!
    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
    if (returnCursor.moveToFirst()) {
        val fileName = returnCursor.getString(nameIndex)

        val name = fileName ?: uri.lastPathSegment

        val copyDir = getLocalCopyDirectory(localDirectory, context.cacheDir)

        val file = File(copyDir, File(name!!).name)
        // The stream is opened before the try so that the finally block can close it, together
        // with the cursor, on both success and failure.
        val outputStream = file.outputStream()
        try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                var read: Int
                val maxBufferSize = 1024 * 1024
                // Same sizing as the other copy: available() capped at 1 MB, or 1 MB when it
                // reports 0.
                val bufferSize = inputStream.available().let { if (it > 0) Math.min(it, maxBufferSize) else maxBufferSize }
                val buffers = ByteArray(bufferSize)
                while (inputStream.read(buffers).also { read = it } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Timber.d(FILE_SIZE_LOG, file.length())
                outputStream.close()
                Timber.tag("scanner_storage").d("getDriveFilePath() %s", file.path)
                Timber.d(FILE_SIZE_LOG, file.length())
            }
        } catch (e: Exception) {
            Timber.e(e)
            throw IOException(e)
        } finally {
            outputStream.close()
            returnCursor.close()
        }
        return file.path
    }
    Timber.tag("scanner_storage").d("returnCursor is empty - localDirectory: $localDirectory uri: ${uri.path}")
    returnCursor.close()
    throw IOException("returnCursor is empty")
}

private fun isGoogleDriveUri(uri: Uri): Boolean {
    return "com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority
}

/**
 * Reads the _data column of the first matching row, or returns null when there is no cursor or no
 * row. The finally block closes the cursor even when getColumnIndexOrThrow throws.
 */
private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
        cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        return if (cursor != null && cursor.moveToFirst()) {
            val index = cursor.getColumnIndexOrThrow(column)
            cursor.getString(index)
        } else null
    } finally {
        cursor?.close()
    }
}

private fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
}

/**
 * A document id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg". An id without
 * a colon fails when getPathFromExtSD reads the second element.
 */
private fun getPathExternalStorage(uri: Uri): String? {
    val docId = DocumentsContract.getDocumentId(uri)
    val split = docId.split(":".toRegex()).toTypedArray()
    return when (val result = getPathFromExtSD(split)) {
        "" -> null
        else -> result
    }
}

private fun isDownloadsDocument(uri: Uri): Boolean {
    // The authority is compared only after the Uri's path is found to exist as a local file;
    // otherwise the result is false.
    val file = File(
        uri.path ?: ""
    )
    when (file.exists()) {
        true -> {
            val scheme = "com.android.providers.downloads.documents"
            return scheme == uri.authority
        }
        false -> {
            return false
        }
    }
}

/**
 * Once the display-name query yields a row, the result is the external storage root plus
 * "/Download/" plus that name. The document id is consulted only when that query gives nothing.
 */
private fun getPathDownload(context: Context, uri: Uri): String? {
    val cursor = context.contentResolver.query(
        uri,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
        null,
        null,
        null
    )
    var pathDownloads: String? = null
    try {
        if (cursor != null && cursor.moveToFirst()) {
            val fileName = cursor.getString(0)
            val newPath =
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/Download/" + fileName
            val oldPath = Environment.getExternalStorageDirectory()
                .toString() + "/Download/" + fileName
            Timber.tag("scanner_storage").d("getPathDownload > LOLLIPOP_MR1 new: $newPath ")
            Timber.tag("scanner_storage").d("getPathDownload > LOLLIPOP_MR1 deprecated: $oldPath ")
            if (!TextUtils.isEmpty(oldPath)) {
                pathDownloads = oldPath
            }
        }
    } finally {
        cursor?.close()
    }
    if (pathDownloads != null) {
        return pathDownloads
    }
    // A "raw:" id holds a path directly: "raw:/storage/x.pdf" gives "/storage/x.pdf".
    val id = DocumentsContract.getDocumentId(uri)
    if (!TextUtils.isEmpty(id)) {
        if (id.startsWith("raw:")) {
            return id.replace("raw:".toRegex(), "")
        }
        try {
            val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), id.toLong()
            )
            pathDownloads = getDataColumn(context, contentUri, null, null)
        } catch (e: NumberFormatException) {
            // A non-numeric id falls back to the Uri path with a leading "/document/raw:" and then
            // "raw:" removed.
            Timber.tag("scanner_storage")
                .d("getPathDownload SDK(${Build.VERSION.SDK_INT}) NumberFormatException: $id - path: ${uri.path}")
            val uriPath: String = uri.path!!
            pathDownloads = "^/document/raw:".toRegex().replace(uriPath, "")
            pathDownloads = "^raw:".toRegex().replace(pathDownloads, "")
        }
    }
    return pathDownloads
}

private fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

private fun getPathMedia(context: Context, uri: Uri): String? {
    // A document id such as "image:42" selects the image collection and queries _data for _id 42.
    val docId = DocumentsContract.getDocumentId(uri)
    val split = docId.split(":".toRegex()).toTypedArray()
    // A type other than image, video or audio leaves contentUri null and gives null below. An
    // id without a colon fails at split[1].
    val type = split[0]
    var contentUri: Uri? = null
    when (type) {
        "image" -> {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        "video" -> {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        "audio" -> {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
    }
    val selection = "_id=?"
    val selectionArgs = arrayOf(
        split[1]
    )
    return getDataColumn(context, contentUri ?: return null, selection, selectionArgs)
}

private fun isGooglePhotosUri(uri: Uri): Boolean {
    return "com.google.android.apps.photos.content" == uri.authority
}

/**
 * Format string for the file-length debug messages written after each copy.
 */
private const val FILE_SIZE_LOG: String = "File Size %s"

/**
 * Tries candidate roots in order: the external storage directory for a "primary" volume, then the
 * SECONDARY_STORAGE variable, then EXTERNAL_STORAGE. Each candidate is that root plus "/" and the
 * relative part.
 */
private fun getPathFromExtSD(pathData: Array<String>): String {
    val type = pathData[0]
    val relativePath = "/" + pathData[1]
    var fullPath: String

    if ("primary".equals(type, ignoreCase = true)) {
        fullPath = Environment.getExternalStorageDirectory().toString() + relativePath
        if (fileExists(fullPath)) {
            return fullPath
        }
    }

    // for each possible path, check if file exists,
    // starting with secondary storage
    fullPath = System.getenv("SECONDARY_STORAGE") + relativePath
    if (fileExists(fullPath)) {
        return fullPath
    }
    fullPath = System.getenv("EXTERNAL_STORAGE") + relativePath
    // This check's result is not used, so the EXTERNAL_STORAGE candidate is returned whether or
    // not the file exists.
    fileExists(fullPath)
    return fullPath
}

private fun fileExists(filePath: String): Boolean {
    val file = File(filePath)
    return file.exists()
}
