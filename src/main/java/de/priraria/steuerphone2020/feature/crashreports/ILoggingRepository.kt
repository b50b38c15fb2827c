/*
 * Contract for sending, emailing, clearing and detecting logs and crash logs, with the crash flag
 * passed along.
 */
package de.priraria.steuerphone2020.feature.crashreports

import de.priraria.steuerphone2020.feature.crashreports.model.EmailReport

interface ILoggingRepository {
    fun sendLogs(isCrash: Boolean, message: String)
    fun clearLogsAndCrashLogs()
    fun sendCrashLogsViaEmail(isCrash: Boolean, message: String): EmailReport
    fun hasCrashReport(): Boolean
}
