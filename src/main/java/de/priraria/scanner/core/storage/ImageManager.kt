/*
 * Copies a picture from a content Uri into app storage. It then returns either that copy's Uri or,
 * when the copy's EXIF rotation is nonzero or its extension ends in "tif", the Uri of the path
 * returned by ScannerNative.prepareForWebView. prepareForWebViewJNI is the single call into the
 * native side, and File.convertForWebView passes it the file's absolute path.
 */
package de.priraria.scanner.core.storage

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.exifinterface.media.ExifInterface

import de.priraria.scanner.core.ScannerNative

import java.io.File

fun File.convertForWebView(requiresTiffConversion: Boolean = false): String =
    prepareForWebViewJNI(this.absolutePath, requiresTiffConversion)

fun prepareForWebViewJNI(path: String, requiresTiffConversion: Boolean): String = ScannerNative.prepareForWebView(path, requiresTiffConversion)

/**
 * The modulo keeps the result in 0..359. A stream that cannot be opened gives 0.
 */
fun getRotation(cr: ContentResolver, sourceUri: Uri): Int {
    cr.openInputStream(sourceUri)?.use { inputStream ->
        return ExifInterface(inputStream).rotationDegrees % 360
    }
    return 0
}

fun savePicturesInAppStorage(
    app: Application,
    uri: Uri
): Uri? {
    val cr = app.contentResolver ?: return null

    val mimeType = cr.getType(uri)
    // The result is an extension derived from the provider's MIME type, not a name, and it can be
    // null when the type is unknown.
    val fileName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    val targetFile = createFileForPicture(app, fileName)

    targetFile.outputStream().use {
        cr.openInputStream(uri)?.use { inputStream ->
            inputStream.copyTo(it)
        }
    }

    val rotationChanged = getRotation(app.contentResolver, Uri.fromFile(targetFile)) % 360 != 0
    val tiffConvertNeeded = fileName?.endsWith("tif") == true

    return if (rotationChanged || tiffConvertNeeded) {
        Uri.fromFile(File(targetFile.convertForWebView(tiffConvertNeeded)))
    } else {
        Uri.fromFile(targetFile)
    }
}
