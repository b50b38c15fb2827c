/*
 * Builds intents that let the user pick pictures or PDFs, reads the chosen uris back from the
 * result intent, and sorts picked picture uris into importable and rejected ones. Chooser intents
 * come from getIntentPictureChooser or getIntentPdfChooser. The result intent is parsed by
 * getPictureUriOfIntent or getPdfUriOfIntent, and both prefer clipData, read through
 * handleClipData, over a single data uri. checkAndFilterPictureUris then judges each uri by its
 * MIME type, or by its path extension when there is no type, against validImageExtensions.
 */
package de.priraria.scanner.core.storage

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

const val EXTRA_NAME_CONTENT_TYPE = "CONTENT_TYPE"
const val EXTRA_NAME_FILE = "FILE"
const val EXTRA_NAME_FILE_URI = "FILE_URI"
const val FILE_PACKAGE_SAMSUNG = "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE"
const val MIME_TYPE_BLANK = "*/*"
const val MIME_TYPE_PDF = "application/pdf"
const val MIME_TYPE_PICTURE = "image/*"

/**
 * Passed as EXTRA_MIME_TYPES alongside the blank intent type, so the picker offers only these
 * image types, which leaves GIF out.
 */
val MIME_TYPE_PICTURE_WITHOUT_GIF = arrayOf("image/png", "image/jpg", "image/jpeg", "image/tif", "image/tiff")

/**
 * Lowercase extensions accepted by checkAndFilterPictureUris; the list is matched against the
 * lowercased extension that was found.
 */
val validImageExtensions = arrayListOf("jpg", "jpeg", "png", "tif", "tiff", "bmp")

/**
 * Splits the given uris into readable pictures with a valid extension and the display names of the
 * other files; uris that cannot be read are only counted.
 */
fun checkAndFilterPictureUris(uris: List<Uri>, contentResolver: ContentResolver): ImportFilesValidationResult {
    val validUris = mutableListOf<Uri>()
    val invalidFileNames = mutableListOf<String>()
    // Counts uris whose open, type lookup or extension lookup threw; such uris get neither a valid
    // entry nor a name.
    var failedCount = 0
    for (uri in uris) {
        try {
            // only checks that the file can be opened
            contentResolver.openInputStream(uri)?.use { }
            val type = contentResolver.getType(uri)
            // The type wins over the path. For example, a content uri typed "image/png" maps to
            // "png" and passes, while an untyped uri ending in "scan.JPG" falls back to its path
            // extension, lowercased to "jpg".
            val extension = if (type == null) {
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.getDefault())
            } else {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(type)?.lowercase(Locale.getDefault())
            }
            // A null extension never matches, so a MIME type the map does not know ends up in the
            // name branch.
            if (validImageExtensions.contains(extension)) {
                validUris.add(uri)
                continue
            }
            // Inner try, so a failing name lookup still records the uri as invalid instead of
            // counting it as failed.
            try {
                contentResolver.query(uri, null, null, null, null).use { cursor ->
                    if (cursor != null) {
                        // Names are tried in order: the display name column, then the last path
                        // segment, then the whole uri string.
                        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        val displayName = cursor.getString(columnIndex)
                        if (displayName != null) {
                            invalidFileNames.add(displayName)
                        } else if (uri.lastPathSegment != null) {
                            invalidFileNames.add(uri.lastPathSegment!!)
                        } else {
                            invalidFileNames.add(uri.toString())
                        }
                    } else {
                        invalidFileNames.add(uri.lastPathSegment ?: uri.toString())
                    }
                }
            } catch (e: Exception) {
                invalidFileNames.add(uri.lastPathSegment ?: uri.toString())
            }
        } catch (e: Exception) {
            failedCount++
        }
    }
    // Each of the three results keeps the input order of the uris.
    return ImportFilesValidationResult(validUris.toList(), invalidFileNames, failedCount)
}

private fun getAllPictureChooser(multiplePicture: Boolean = true): Intent {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.setType(MIME_TYPE_PICTURE);
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiplePicture)
    return intent
}

private fun getWithoutGifPictureChooser(multiplePicture: Boolean = true): Intent {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    // The intent type stays blank, and EXTRA_MIME_TYPES narrows the choice to
    // MIME_TYPE_PICTURE_WITHOUT_GIF.
    intent.setType(MIME_TYPE_BLANK);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPE_PICTURE_WITHOUT_GIF)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiplePicture)
    return intent
}

/**
 * Public entry for picking pictures; it returns the variant without GIF.
 */
fun getIntentPictureChooser(multiplePicture: Boolean = true): Intent {
    return getWithoutGifPictureChooser(multiplePicture)
}

/**
 * Prefers the custom FILE_PACKAGE_SAMSUNG action when an activity resolves it, and then offers the
 * generic OPEN_DOCUMENT intent as an extra initial choice; otherwise only the generic intent is
 * wrapped in the chooser. multiplePdf is applied only in the generic-only branch.
 */
fun getIntentPdfChooser(packageManager : PackageManager, title: String, multiplePdf: Boolean = true): Intent {
    val generic = Intent(Intent.ACTION_OPEN_DOCUMENT)
    generic.setType(MIME_TYPE_PDF)
    generic.addCategory(Intent.CATEGORY_OPENABLE)

    // custom intent
    val intent = Intent(FILE_PACKAGE_SAMSUNG)
    intent.putExtra(EXTRA_NAME_CONTENT_TYPE, MIME_TYPE_PDF)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // Both conditions must hold, so a device above API level P takes the generic branch even when
    // the custom action resolves.
    return if (packageManager.resolveActivity(intent, 0) != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        val chooser = Intent.createChooser(intent, title)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(generic))
        chooser
    } else {
        generic.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiplePdf)
        Intent.createChooser(generic, title)

    }
}

/**
 * A null intent gives an empty list. Sources are tried in order: clipData, then the FILE_URI
 * string array, then the FILE path array, then the single data uri.
 */
fun getPdfUriOfIntent(intent: Intent?): List<Uri> {
    val uriListForUpload = mutableListOf<Uri>()
    if(intent != null) {
        if (intent.clipData != null) {
            handleClipData(intent.clipData, uriListForUpload)
        } else {
            // very special for SAMSUNG MyFiles
            val extraUri = intent.getStringArrayExtra(EXTRA_NAME_FILE_URI)
            if (extraUri != null) {
                // Each string is parsed as it stands, so entries must already be complete uri
                // strings.
                for (uriString in extraUri)
                    uriListForUpload.add(Uri.parse(uriString))
            } else if (intent.getStringArrayExtra(EXTRA_NAME_FILE) != null) {
                val androidFile = intent.getStringArrayExtra(EXTRA_NAME_FILE)
                if (androidFile != null) {
                    for (string in androidFile) {
                        // android.os.FileUriExposedException with Android 7 could happen with this.
                        val uri = Uri.fromFile(File(string))
                        uriListForUpload.add(uri)
                    }
                }
            } else {
                // The lookup also covers results that return a single pick through data alone.
                val uri = intent.data ?: null
                if (uri != null) uriListForUpload.add(uri)
            }
        }
    }
    return uriListForUpload
}

/**
 * clipData is for multiple files
 * only the android standard way; no workarounds with file package
 */
fun getPictureUriOfIntent(intent: Intent): List<Uri> {
    val uriListForUpload = mutableListOf<Uri>()
    if (intent.clipData != null) {
        handleClipData(intent.clipData, uriListForUpload)
    } else {
        // For a single pick only the data uri is read; a result with neither clipData nor data
        // yields an empty list.
        intent.data?.let { uri -> uriListForUpload.add(uri) }
    }
    return uriListForUpload
}

/**
 * Appends each clip item's uri in item order, skipping items without a uri, and mutates the given
 * list in place; a null clipData adds nothing.
 */
private fun handleClipData(clipData: ClipData?, uriListForUpload: MutableList<Uri>) {
    clipData?.let { clipData ->
        repeat(clipData.itemCount) { i ->
            clipData.getItemAt(i).uri?.let { uri -> uriListForUpload.add(uri) }
        }
    }
}
