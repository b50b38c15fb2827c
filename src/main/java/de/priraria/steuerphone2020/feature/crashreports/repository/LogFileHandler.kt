/*
 * Adapts a FileLogger built from the application to the ILogFileHandler interface by forwarding
 * each call to it. Fetching log files first clears the external cache files and then zips the
 * logs, returning either null or the archive paired with a status.
 */
package de.priraria.steuerphone2020.feature.crashreports.repository

import android.app.Application
import de.priraria.steuerphone2020.feature.crashreports.model.FileLoggerStatus
import java.io.File

internal class LogFileHandler(private val mApplication: Application) : ILogFileHandler {

    private val fileLogger = FileLogger(mApplication)

    override fun getLogfileExists(): Boolean {
        return fileLogger.doLogFilesExist()
    }

    override fun writeToLogFile(log: String) {
        fileLogger.writeToLogFile(log)
    }

    override fun clearLogs() {
        fileLogger.clearLogFiles()
    }

    override fun getLogFiles(): Pair<File, FileLoggerStatus>? {
        fileLogger.clearExternalCacheFiles()
        return fileLogger.getZippedLogFiles()
    }
}
