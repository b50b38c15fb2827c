package de.priraria.steuerphone2020.feature.crashreports.repository

import android.app.Application
import android.content.Context
import android.content.Context.MODE_PRIVATE
import de.priraria.steuerphone2020.feature.crashreports.common.CryptUtil
import de.priraria.steuerphone2020.feature.crashreports.model.FileLoggerStatus
import java.io.File
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.Pair
import timber.log.Timber

/**
 * Used both to name log files and to parse their creation time back out of the name. It is 20
 * characters long, and getLogfileCreationTime reads exactly that many characters after the first
 * underscore, so changing its length changes which names parse.
 */
const val DATE_PATTERN = "yyyy-MM-dd__HH_mm_ss"
const val END_LINE = "\r\n"

// two weeks in milliseconds
const val LOGFILE_DELETION_TIME = 1209600000L

// ten minutes in milliseconds
const val LOGFILE_EXPIRATION = 600000L
/**
 * The date is read right after the first '_' in a name, so this prefix must contain exactly one
 * underscore, at its end.
 */
const val LOGFILE_PREFIX = "logfile_"
const val LOGFILE_SYMMETRIC_KEYS_FILE = "keys.txt"
/**
 * Applied before the age check. With 6 log files the 2 oldest are removed first, then any
 * remaining file older than two weeks.
 */
const val LOG_FILES_TO_KEEP = 4

/**
 * This class writes the application logs into an application file.
 */
@Suppress("TooGenericExceptionCaught")
class FileLogger(private val mApplication: Application) : IFileLogger {

    @Throws(IOException::class)
    override fun logRequest(headers: String, content: String) {
        // Requests are written in the same timestamped format as responses.
        logResponse(headers, content)
    }

    @Throws(IOException::class)
    override fun logResponse(headers: String, content: String) {
        val calendar = Calendar.getInstance(Locale.getDefault())
        val outputFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        // Entry layout: timestamp line, headers, content, then a blank line, all with CRLF line
        // ends.
        writeToLogFile(
            "${outputFormat.format(calendar.time)}:\r\n$headers\r\n$content\r\n\r\n",
        )
    }

    @Throws(IOException::class)
    override fun logCrash(crashLog: String) {
        val calendar = Calendar.getInstance(Locale.getDefault())
        val outputFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        writeToLogFile("Crash (${outputFormat.format(calendar.time)}):\r\n$crashLog")
    }

    @Throws(IOException::class)
    override fun logException(ex: Throwable?) {
        // A null throwable writes nothing.
        if (ex == null)
            return
        val calendar = Calendar.getInstance(Locale.getDefault())
        val outputFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        writeToLogFile("Exception (${outputFormat.format(calendar.time)}):\r\n${convertThrowableToString(ex)}")
    }

    override fun getZippedLogFiles(): Pair<File, FileLoggerStatus>? {
        val dir = mApplication.filesDir
        var files: List<File>
        if (dir != null && dir.exists() && dir.isDirectory) {
            // Picks up the keys file and the screenshot along with the log files, so the zip holds
            // the key records next to the logs they name.
            files = dir.listFiles(LogKeyFileFilter())?.toList() ?: emptyList()
            if (files.isNotEmpty()) {
                val zipFile = FileManager(mApplication).createZipLogFiles(files.toTypedArray())
                if (zipFile != null) {
                    return Pair(zipFile, FileLoggerStatus.Success)
                }
            }
        }
        // Null when the files directory is unusable, no matching file exists, or the zip could not
        // be created.
        return null
    }

    /**
     * Writes all symmetric keys together with their belonging filenames in a file.
     * @param logFileName is expected to be a name such as `logfile_*.txt`,
     */
    internal fun writeSymmetricKeysToString(encryptedKey: String, logFileName: String) {
        try {
            // Appends one record per call: key line, file name line, blank line. MODE_APPEND keeps
            // earlier records. Errors are logged, not thrown.
            mApplication.openFileOutput(
                LOGFILE_SYMMETRIC_KEYS_FILE,
                Context.MODE_APPEND or MODE_PRIVATE
            )
                .use {
                    it.write(encryptedKey.toByteArray())
                    it.write("\n".toByteArray())
                    it.write(logFileName.toByteArray())
                    it.write("\n\n".toByteArray())
                    it.flush()
                }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns a comparator for log files in ascending sort order of their creation time (oldest file on top).
     */
    private fun getLogFileCompareOldestOnTop(): Comparator<File> = Comparator { first, second ->
        val firstTime = getLogfileCreationTime(first)?.timeInMillis ?: 0L
        // Names whose date cannot be parsed count as time 0, so they sort first and are the first
        // removed by the count limit.
        val secondTime = getLogfileCreationTime(second)?.timeInMillis ?: 0L
        firstTime.compareTo(secondTime)
    }

    /**
     * Returns the filename of the current logfile. (Creates a new logfile if the last seen is too old.)
     */
    private fun getCurrentLogfileName(): String? {
        val mFilesPath = mApplication.filesDir
        if (mFilesPath != null && mFilesPath.exists() && mFilesPath.isDirectory) {
            val logfilesList = mFilesPath.listFiles(LogFileFilter())?.toList()
            if (logfilesList != null) {
                val logfilesListSorted = logfilesList.sortedWith(getLogFileCompareOldestOnTop())
                // Cleanup runs on every write, before the current file is chosen.
                val logfilesListCleaned = cleanupOldAndExpiredLogFiles(logfilesListSorted.toMutableList())
                return getLatestLogFileNameFromLastLogFile(logfilesListCleaned, mFilesPath)
            }
        }
        return null
    }

    /**
     * Delete old logfiles (Keep only four log files).
     * Also delete logfiles which are older than two weeks.
     */
    private fun cleanupOldAndExpiredLogFiles(logfilesListSorted: MutableList<File>): MutableList<File> {
        val currentDateTime = Calendar.getInstance(Locale.getDefault())

        // remove extra old log files (keep the latest `LOG_FILES_TO_KEEP` files)
        val listSize = logfilesListSorted.size - LOG_FILES_TO_KEEP
        // Never negative: with 3 files, 3 - 4 = -1 becomes 0, and nothing is removed by count.
        val numberOfFilesToDelete = if (listSize > 0) listSize else 0
        // filter returns a new list, so removing from logfilesListSorted inside forEach does not
        // disturb the iteration.
        logfilesListSorted.filter { it.exists() }.take(numberOfFilesToDelete).forEach { logfile ->
            if (logfile.delete()) {
                Timber.i(
                    "File %s deleted",
                    logfile.name
                )
            }
            // Dropped from the list even if delete failed, so that file cannot be picked as the
            // current log.
            logfilesListSorted.remove(logfile)
        }
        // remove expired log files
        logfilesListSorted.filter { it.exists() }.forEach { logfile ->
            val isFileDeleted: Boolean
            val logfileCreationTime = getLogfileCreationTime(logfile)
            if (logfileCreationTime != null) {
                // Strictly greater: a file exactly LOGFILE_DELETION_TIME old is kept.
                if (currentDateTime.timeInMillis - logfileCreationTime.timeInMillis > LOGFILE_DELETION_TIME) {
                    isFileDeleted = logfile.delete()
                    logfilesListSorted.remove(logfile)
                } else {
                    // not older than `LOGFILE_DELETION_TIME` milliseconds
                    isFileDeleted = false
                }
            } else {
                // invalid date format
                isFileDeleted = logfile.delete()
                logfilesListSorted.remove(logfile)
            }
            if (isFileDeleted) {
                Timber.i("File %s deleted", logfile.name)
            }
        }
        return logfilesListSorted
    }

    /**
     * Returns the time of log file creation from its name.
     */
    private fun getLogfileCreationTime(logFile: File): Calendar? {
        val logFileName = logFile.name
        if (logFileName.contains("_")) {
            // For "logfile_" followed by a date, the start index is 8 and the end index 28, so
            // names shorter than 28 characters give null. A "-1" counter suffix lies past index
            // 28, so such a file parses to the same time as its base file.
            val indexStart = logFileName.indexOf('_') + 1
            val indexEnd = indexStart + DATE_PATTERN.length
            if (indexEnd > logFileName.length)
                return null // invalid date format
            val creationDate = logFileName.substring(indexStart, indexEnd)
            val inputFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
            try {
                // A ParseException is caught below and treated as an invalid date.
                val date: Date? = inputFormat.parse(creationDate)
                if (date != null) {
                    val calendarDate = Calendar.getInstance(Locale.getDefault())
                    calendarDate.time = date
                    return calendarDate
                } else
                    return null // invalid date format
            } catch (ignored: Exception) {
                return null // invalid date format
            }
        }
        return null // invalid date
    }

    /**
     * Returns the latest created log file name if not too old,
     * otherwise creates a new logfile name with current *yyyy-MM-dd__HH_mm_ss*.
     */
    @Suppress("NestedBlockDepth")
    private fun getLatestLogFileNameFromLastLogFile(sortedLogFiles: List<File>, filesPath: File): String {
        val currentDateTime = Calendar.getInstance(Locale.getDefault())
        // Files are checked oldest first, so the oldest file under ten minutes old wins. It is
        // reused only if CryptUtil.hasInstance is true for its name; otherwise a new name is made.
        sortedLogFiles.filter { it.exists() }.forEach { logfile ->
            val logfileCreationTime = getLogfileCreationTime(logfile)
            if (logfileCreationTime != null) {
                if (currentDateTime.timeInMillis - logfileCreationTime.timeInMillis <= LOGFILE_EXPIRATION) {
                    if (CryptUtil.hasInstance(logfile.name))
                        return logfile.name
                }
            } // if log file is more than `LOGFILE_EXPIRATION` ms old
        }

        // return new log file name
        var filename: String
        var counter = 0
        val outputFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        // If a file for this second already exists, a counter suffix is added: logfile_<time>.txt,
        // then logfile_<time>-1.txt, -2, and so on.
        do {
            if (counter == 0)
                filename = LOGFILE_PREFIX + outputFormat.format(currentDateTime.time) + ".txt"
            else
                filename = LOGFILE_PREFIX + outputFormat.format(currentDateTime.time) + "-" + counter + ".txt"
            counter++
        } while (File(filesPath.absolutePath + '/' + filename).exists())
        return filename
    }

    /**
     * Converts a Throwable object to a string.
     * @param ex the object of Exception
     * @return the string conversion of Exception
     */
    private fun convertThrowableToString(ex: Throwable?): String {
        var exceptionString = ""
        if (ex != null) {
            val stackTrace = ex.stackTrace
            exceptionString += ex.toString() + END_LINE + END_LINE
            exceptionString += END_LINE + END_LINE
            for (stackTraceElement in stackTrace) {
                exceptionString += "    " + stackTraceElement + "\n"
            }
            exceptionString += END_LINE    //\r\n
            exceptionString += END_LINE    //\r\n
            // Only the direct cause is written; deeper causes in the chain are not followed.
            val cause = ex.cause
            if (cause != null) {
                exceptionString += cause.toString() + END_LINE + END_LINE
                val stackTraces = cause.stackTrace
                for (stackTraceElement in stackTraces) {
                    exceptionString += "    $stackTraceElement$END_LINE"
                }
            }
            exceptionString += END_LINE    //\r\n
            exceptionString += END_LINE    //\r\n
        }
        return exceptionString
    }

    /**
     * Writes a new error log into the file associated with this class.
     *
     * @param log the new log to append (must not be an empty string)
     */
    @Throws(IOException::class)
    fun writeToLogFile(log: String) {
        // Null when the files directory is missing, in which case nothing is written.
        val mFileName = getCurrentLogfileName()
        if (!mFileName.isNullOrEmpty()) {
            var fos: FileOutputStream? = null
            try {
                // Each entry is encrypted on its own and followed by a blank line, so the file is
                // a sequence of separate encrypted blocks.
                val encryptedMessage = CryptUtil.getInstance(mFileName, this).encryptString(log) + "\n\n"
                fos = mApplication.openFileOutput(
                    mFileName,
                    Context.MODE_APPEND or MODE_PRIVATE
                )
                fos.write(encryptedMessage.toByteArray())
                fos.close()
            } catch (e: Exception) {
                // Encryption and write failures end here: they are logged and not rethrown.
                Timber.e(e)
            } finally {
                fos?.close()
            }
        }
    }

    /**
     * Clears all previous log files.
     */
    fun clearLogFiles() {
        val filesDir = mApplication.filesDir
        if (filesDir != null && filesDir.exists() && filesDir.isDirectory) {
            val previousLogFiles: List<File> = filesDir.listFiles(LogKeyFileFilter())?.toList() ?: emptyList()
            if (previousLogFiles.isNotEmpty()) {
                val fileManager = FileManager(mApplication)
                previousLogFiles.forEach { fileManager.deleteFile(it) }
            }
            // Runs even when no files were found, but not when the files directory is unusable.
            CryptUtil.clearInstance()
        }
    }

    fun clearExternalCacheFiles() {
        // Deletes the contents of the external logs directory, such as earlier zips, but keeps the
        // directory itself.
        val resDir = File(mApplication.externalCacheDir, LOGS_DIRECTORY)
        if (resDir.exists() && resDir.isDirectory) {
            val files: List<File> = resDir.listFiles()?.toList() ?: emptyList()
            if (files.isNotEmpty()) {
                val fileManager = FileManager(mApplication)
                files.forEach { fileManager.deleteFile(it) }
            }
        }
    }

    /**
     * Returns `true` if logfiles exist.
     */
    fun doLogFilesExist(): Boolean {
        val filesDir = mApplication.filesDir
        var logfilesList: List<File>
        if (filesDir != null && filesDir.exists() && filesDir.isDirectory) {
            // Only files with LOGFILE_PREFIX count; the keys file or a screenshot alone gives
            // false.
            logfilesList = filesDir.listFiles(LogFileFilter())?.toList() ?: emptyList()
            return logfilesList.isNotEmpty()
        }
        return false
    }

    /**
     * This is a log file filter used to filter files whose filename starts with logfile_.
     */
    private inner class LogFileFilter : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            return filename.startsWith(LOGFILE_PREFIX)
        }
    }

    /**
     * This is a key file filter used to filter files whose filename starts with logfile_,
     * as well as the keys file and the screenshot file.
     */
    private inner class LogKeyFileFilter : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            // Used for both zipping and clearing, so the keys file and screenshot are sent and
            // deleted together with the logs.
            return (filename.startsWith(LOGFILE_PREFIX) ||
                LOGFILE_SYMMETRIC_KEYS_FILE == filename ||
                SCREENSHOT_FILENAME == filename)
        }
    }
}
