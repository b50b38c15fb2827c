package de.priraria.steuerphone2020.feature.crashreports.repository

import de.priraria.steuerphone2020.feature.crashreports.model.FileLoggerStatus
import java.io.File
import java.io.IOException
import kotlin.Pair

/**
 * Interface that can be used to log information into a file.
 */
interface IFileLogger {

    /**
     * Writes a request log into the file associated with this logger.
     * @param headers Request headers as a string
     * @param content Request content as a string
     */
    @Throws(IOException::class)
    fun logRequest(headers: String, content: String)

    /**
     * Writes a response log into the file associated with this logger.
     * @param headers Response headers as a string
     * @param content Response content as a string
     */
    @Throws(IOException::class)
    fun logResponse(headers: String, content: String)

    /**
     * Writes a crash log into the file associated with this logger.
     * @param crashLog String containing crash log
     */
    @Throws(IOException::class)
    fun logCrash(crashLog: String)

    /**
     * Writes an Exception log into the file associated with this logger.
     */
    @Throws(IOException::class)
    fun logException(ex: Throwable?)

    /**
     * Returns all log files.
     */
    @Throws(IOException::class)
    fun getZippedLogFiles(): Pair<File, FileLoggerStatus>?
}
