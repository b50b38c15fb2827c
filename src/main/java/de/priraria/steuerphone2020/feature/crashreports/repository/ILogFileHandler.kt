package de.priraria.steuerphone2020.feature.crashreports.repository

import de.priraria.steuerphone2020.feature.crashreports.model.FileLoggerStatus
import java.io.File
import kotlin.Pair

/**
 * Interface for logFile handling.
 */
interface ILogFileHandler {

    /**
     * Clear old logfiles.
     */
    fun clearLogs()

    /**
     * Writes a new error log into the log file associated with this class.
     * @param log the new log to append (must not be an empty string)
     */
    fun writeToLogFile(log: String)

    /**
    * Returns `true` if logfiles exist.
    */
    fun getLogfileExists(): Boolean

    /**
     * Get the zipped logs from the logfiles.
     * @return a pair containing the zip file and the FileLoggerStatus
     */
    fun getLogFiles(): Pair<File, FileLoggerStatus>?
}
