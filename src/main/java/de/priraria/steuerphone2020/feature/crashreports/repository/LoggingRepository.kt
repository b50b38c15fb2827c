/*
 * Gathers the logs and an optional crash report into a LogInfoProvider, then either uploads it
 * through LogService or turns it into an EmailReport. getLogInfo is the shared path for both. For
 * a crash, it appends the stored crash report to the log file before the logs are zipped, so the
 * archive contains it. A successful upload clears both the log files and the stored crash report,
 * while the email path leaves them in place.
 */
package de.priraria.steuerphone2020.feature.crashreports.repository

import de.priraria.steuerphone2020.feature.crashreports.ILoggingRepository
import de.priraria.steuerphone2020.feature.crashreports.common.CrashReportManager
import de.priraria.steuerphone2020.feature.crashreports.model.CrashReport
import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport
import de.priraria.steuerphone2020.feature.crashreports.model.FileLoggerStatus
import de.priraria.steuerphone2020.feature.crashreports.model.IDeviceInformation
import de.priraria.steuerphone2020.feature.crashreports.model.LogInfoProvider
import de.priraria.steuerphone2020.global.network.ISessionHandler
import timber.log.Timber

private const val STEUER_PHONE_ANDROID_CRASHLOGS = "SteuerPhoneAndroidCrashlogs"
private const val STEUER_PHONE_ANDROID_ID = "SteuerPhoneAndroid"

class LoggingRepository(
    private val logFileHandler: ILogFileHandler,
    private val deviceInfo: IDeviceInformation,
    private val sessionHandler: ISessionHandler,
    private val crashReportManager: CrashReportManager
) : ILoggingRepository {

    override fun hasCrashReport(): Boolean {
        return crashReportManager.hasCrashReport()
    }

    override fun clearLogsAndCrashLogs() {
        logFileHandler.clearLogs()
        crashReportManager.removeCrashReport()
    }

    /**
     * Does nothing when getLogInfo returns null, for example when a crash was requested but no
     * crash report is stored, or when zipping failed.
     */
    override fun sendLogs(isCrash: Boolean, message: String) {
        val logService = LogService()
        val logInfo = getLogInfo(message, isCrash)
        logInfo?.let {
            // The first lambda runs on success and wipes the logs and crash report so they are not
            // sent again; the trailing lambda only logs the failure.
            logService.sendLogs(logInfo = it, { clearLogsAndCrashLogs() }) {
                Timber.e("sendLogs() failed!")
            }
        }
    }

    override fun sendCrashLogsViaEmail(
        isCrash: Boolean, message: String
    ): EmailReport {
        val logInfo = getLogInfo(message, isCrash)
        val emailAdressees = arrayOf("crashreports@company.example")
        // Places the user's comment between a fixed preamble and the device information text. When
        // logInfo is null, the EmailReport falls back to the raw comment and carries no
        // attachment.
        logInfo?.apply {
            this.message = "Ich habe soeben den Absturzbericht zu WISO Steuer 2.07.0.5051 erstellt.\n" +
                    "\nKommentar: ${this.message}\n\n${this.deviceInfo}"
        }
        return EmailReport(
            receiver = emailAdressees,
            subject = "Absturzbericht zu WISO Steuer: 2.07.0.5051",
            message = logInfo?.message ?: message,
            file = logInfo?.zipFile
        )
    }

    /**
     * Returns null in three cases: crash mode without a stored crash report, no zip result, or a
     * zip status other than Success.
     */
    private fun getLogInfo(comment: String, isCrash: Boolean): ILogInfoProvider? {
        var crashReport: CrashReport? = null
        if (isCrash) {
            crashReport = crashReportManager.readCrashReport()
            crashReport?.let {
                val crashlogText = formatCrashReport(crashReport)
                // Written before getLogFiles so that the zipped archive includes the formatted
                // crash report.
                logFileHandler.writeToLogFile(crashlogText)
            } ?: run { return null }
        }
        val (zippedLogsFile, status) = logFileHandler.getLogFiles() ?: return null
        if (status != FileLoggerStatus.Success) return null

        return LogInfoProvider(
            backendApplicationId = if (isCrash) STEUER_PHONE_ANDROID_CRASHLOGS else STEUER_PHONE_ANDROID_ID,
            versionName = "2.07.0.5051",
            buhlTicket = sessionHandler.buhlTicket,
            message = comment,
            deviceInfo = deviceInfo.toString(),
            zipFile = zippedLogsFile,
            exceptionMessage = crashReport?.exception?.message,
            stacktraceString = crashReport?.stackTrace,
            ticketNamePrefix = if (isCrash) "Android CrashLog - " else "Android Log - "
        )
    }

    private fun formatCrashReport(crashReport: CrashReport): String {
        return CrashReportManager.formatCrashReportForLogs(crashReport)
    }
}
