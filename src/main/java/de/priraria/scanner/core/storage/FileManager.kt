/*
 * Locates the app's storage folders and names new picture and PDF files in them, wraps files as
 * file uris and deletes files by uri path. New names combine "scanapp_", a random UUID and an
 * extension. createFileForPicture and createNewFile both probe getAppPictureStorageDir and add a
 * counter until they find an unused name. Neither they nor createFileForPdf create anything on
 * disk; createFileForPdf only fills in the name and uri of a document that has no PDF uri yet.
 */
package de.priraria.scanner.core.storage

import android.content.Context
import android.net.Uri
import android.os.Environment
import de.priraria.scanner.core.BuhlDocument
import de.priraria.scanner.core.R
import logging.AppLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID


const val FOLDER_NAME = "scanner_cache"
private const val PIC_FILE_NAME_PRE = "scanapp_"
private const val PIC_FILE_NAME_SUF_PNG = ".png"
private const val PIC_FILE_NAME_SUF_PDF = ".pdf"
private const val PIC_FILE_NAME_SUF_JPG = ".jpg"
private const val PIC_FILE_NAME_SUF_DEFAULT = ".jpg"

/**
 * Format templates with one %s slot for the UUID, giving names such as "scanapp_<uuid>.jpg".
 */
const val PIC_FILE_NAME_TEMPLATE_DEFAULT = PIC_FILE_NAME_PRE+"%s"+PIC_FILE_NAME_SUF_JPG
const val PDF_FILE_NAME_TEMPLATE_DEFAULT = PIC_FILE_NAME_PRE+"%s"+PIC_FILE_NAME_SUF_PDF

const val PREFIX_THUMBNAIL = "thumb"
const val PREFIX_CROPPED = "crop"

/**
 * Checks if external storage is available for read and write.
 */
val isExternalStorageWritable: Boolean
    get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

/**
 * Prefers a scanner_cache folder inside the first external media dir, created if missing. When
 * there is no media dir or the folder does not exist afterwards, it falls back to the internal
 * filesDir, so the result is never null.
 */
fun getPublicPictureDirectory(context: Context): File {
    val appFile = context.applicationContext
    var output: File? = null
    val firstMediaDir = context.externalMediaDirs.firstOrNull()
    if (firstMediaDir != null) {
        output = File(firstMediaDir, FOLDER_NAME).apply {
            mkdirs()
        }
    }
    if (output == null || !output.exists()) {
        output = appFile.filesDir
    }
    return output
}

/**
 * Returns the folder even when creating it failed and only logs the error, so callers must not
 * assume that it exists.
 */
fun getAppDocumentStorageDir(context: Context, albumName: String = FOLDER_NAME): File? {
    // Get the documents directory that's inside the app-specific directory on
    // external storage.
    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), albumName)
    if (!file.exists()) {
        if (!file.mkdirs()) {
            AppLogger.instance.error("Directory does not exist and could not be created")
        }
    }
    return file
}

/**
 * Returns the app-specific pictures dir itself, which can be null when external storage is
 * unavailable; the naming functions below build their paths on it.
 */
fun getAppPictureStorageDir(context: Context, albumName: String = FOLDER_NAME): File? {
    // Get the pictures directory that's inside the app-specific directory on
    // external storage.
    return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
}


/**
 * For example, extension "png" with suffix "2" gives "scanapp_<uuid>2.png", while a null or blank
 * extension gives "scanapp_<uuid>2.jpg" through the template.
 */
fun getFileNameForNewPicture(extension : String?, suffix: String = "") =
    if (extension.isNullOrBlank()) {
        String.format(PIC_FILE_NAME_TEMPLATE_DEFAULT, UUID.randomUUID().toString()+suffix)
    } else {
        PIC_FILE_NAME_PRE + UUID.randomUUID() + suffix + "." + extension
    }

/**
 * throws no exception if not existing
 */
fun getAppCache(context: Context, filename: String): File {
    return File(context.externalCacheDir, filename)
}

fun createNewFileAndGetUri(context: Context, name: String? = null, type : FileManagerFileType = FileManagerFileType.PIC) : Uri {
    return Uri.fromFile(createNewFile(context, name, type))
}

/**
 * Each retry draws a new UUID together with a growing counter suffix; the file is only named, not
 * created.
 */
fun createFileForPicture(context: Context, extension : String? = null): File {
    var i = 0
    var suffix = ""
    var file = File(getAppPictureStorageDir(context), getFileNameForNewPicture(extension, suffix))
    while (file.exists()) {
        suffix = (++i).toString()
        file = File(getAppPictureStorageDir(context), getFileNameForNewPicture(extension, suffix))
    }
    return file
}

fun createNewFile(context: Context, name: String? = null, type : FileManagerFileType = FileManagerFileType.PIC) : File {
    // Any type other than PIC, which means PDF, gets the .pdf template.
    val namePart =  if (type == FileManagerFileType.PIC) PIC_FILE_NAME_TEMPLATE_DEFAULT else PDF_FILE_NAME_TEMPLATE_DEFAULT
    val prefix =  if (name.isNullOrBlank()) "" else "${name}_"
    val uuid =  UUID.randomUUID().toString()
    // With name "doc" this gives "doc_scanapp_<uuid>.jpg". On a clash the UUID is kept and a
    // counter is inserted, as in "doc_1_scanapp_<uuid>.jpg".
    val fileName = String.format(namePart, uuid)
    var file = File(getAppPictureStorageDir(context).toString() + "/" + prefix + fileName)
    var i = 0
    while (file.exists()) {
        i++
        file = File(getAppPictureStorageDir(context).toString() + "/" + prefix + i + "_" + String.format(namePart, uuid))
    }
    AppLogger.instance.tag("scanner_storage").log("createNewFile ${file.exists()}  ${file.path}")
    return file
}

/**
 * Only uri paths are used, so this acts on file uris. Null uris and uris without a path are
 * skipped, and failed deletions are not reported.
 */
fun deleteFiles(uris: List<Uri?>) {
    val paths = uris.mapNotNull { uri -> uri?.path }
    paths.forEach {
        AppLogger.instance.tag("scanner_library").log("Delete: $it")
        File(it).delete()
    }
}

fun createFileForPdf(context: Context, document: BuhlDocument) {
    // init pdf file if not exist
    if (document.pdfUri == null) {
        // Local-time stamp that uses hyphens in the time part as well as in the date.
        val timeStamp = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).time).toString()
        val fileName = context.resources.getString(R.string.bsc_processed_images_file, timeStamp, "pdf")
        document.fileName = fileName
        // The uri points to a file in the pictures dir that is not created here.
        document.pdfUri = Uri.fromFile(File(getAppPictureStorageDir(context), fileName))
    }
}
