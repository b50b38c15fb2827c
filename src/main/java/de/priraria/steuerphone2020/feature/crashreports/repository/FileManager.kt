package de.priraria.steuerphone2020.feature.crashreports.repository

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import java.io.File
import java.io.FilenameFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import timber.log.Timber

const val LOGS_DIRECTORY = "logs"
const val SCREENSHOT_FILENAME = "screenshot.jpg"

/**
 * Handles file and directory related operations.
 */
class FileManager(
    private val mApplication: Application
) {
    private var appStorageDirectory: File? = null

    /**
     * mkdirs returns false when the directory already exists, so isDirectory decides. On failure
     * appStorageDirectory stays null, and createZipLogFiles then returns null.
     */
    init {
        try {
            // get external cache directory to save files into
            val resDir = File(mApplication.externalCacheDir, LOGS_DIRECTORY)

            // if no directory created but directory does not exist, then stop
            if (!resDir.mkdirs() && !resDir.isDirectory && !resDir.exists()) {
                Timber.w("Error while reading logs directory")
            } else {
                // logs directory found and exists
                this.appStorageDirectory = resDir
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Constructs the name of the zip file.
     *
     * @return ZIP file name
     */
    @SuppressLint("HardwareIds")
    private fun getZipFileName(): String? {
        try {
            val pInfo: PackageInfo =
                mApplication.packageManager.getPackageInfo(mApplication.packageName, 0)
            // Spaces in manufacturer, model, app name or version become underscores, and "kk"
            // gives hours 1 to 24. Any failure, such as the package lookup, yields null, and then
            // no zip is made.
            val appIdentifier =
                (
                    Build.MANUFACTURER + "_" + Build.MODEL + "_" +
                        pInfo.applicationInfo.name + "_" + pInfo.versionName + "(5051)" +
                        "_" + Build.VERSION.RELEASE + "_" + SimpleDateFormat(
                        "yyyy-MM-dd_kk_mm_ss",
                        Locale.getDefault()
                    ).format(
                        Date()
                    ) + ".zip"
                    ).replace(" ".toRegex(), "_")
            return appIdentifier
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * This is the java zip file filter used to filter files whose filename ends with .zip
     */
    private inner class ZipFileFilter : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            // Case-insensitive, so ".ZIP" matches too.
            return filename.lowercase(Locale.getDefault()).endsWith(".zip")
        }
    }

    /**
     * Creates a ZIP that contains the log file and returns the handle.
     *
     * @param logFiles The log files that have to be zipped
     */
    internal fun createZipLogFiles(logFiles: Array<File>): File? {
        val zipFileName = getZipFileName()
        if (appStorageDirectory != null && zipFileName != null) {
            // delete old zip files, if exists
            val filesDir = appStorageDirectory?.listFiles(ZipFileFilter())
            // Earlier zips are removed before the new one is written, so they do not pile up in
            // the logs directory.
            if (filesDir != null) {
                filesDir.forEach {
                    deleteFile(it)
                }
            }

            // log files that have to be zipped
            val zipFilePath = File(appStorageDirectory, zipFileName).absolutePath
            try {
                val files: ArrayList<File> = ArrayList<File>().apply {
                    logFiles.forEach(::add)
                }

                val zipFile = ZipFile(zipFilePath)
                val zipParameter = ZipParameters().apply {
                    setCompressionMethod(Zip4jConstants.COMP_DEFLATE) // set compression method to deflate compression
                    setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL) // set compression level
                }

                // The file is returned only if it exists after addFiles. Errors are logged and
                // give null.
                zipFile.addFiles(files, zipParameter)
                val zip = File(zipFilePath)
                if (zip.exists())
                    return zip
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return null
    }

    /**
     * Deletes a file.
     */
    internal fun deleteFile(file: File?): Boolean {
        var isFileDeleted = false
        if (file != null) {
            if (file.exists()) {
                // listFiles is null for plain files, so only directories have their contents
                // removed first, since File.delete fails on a non-empty directory.
                val subFiles = file.listFiles()
                if (subFiles != null) {
                    deleteSubFilesAndFolders(subFiles)
                }
            }
            isFileDeleted = file.delete()
        }
        return isFileDeleted
    }

    private fun deleteSubFilesAndFolders(subFiles: Array<File>) {
        subFiles.forEach {
            if (it.isDirectory) {
                // Subdirectories go back through deleteFile, so nesting of any depth is removed.
                deleteFile(it)
            } else {
                if (it.delete()) {
                    Timber.i(
                        "File %s deleted",
                        it.name
                    )
                }
            }
        }
    }

}
