/*
 * Keeps at most one crash report as Gson JSON in an app-private file named CRASH_REPORT_FILE_NAME,
 * resolved from the base context on each access. Writing replaces any earlier report. Reading
 * returns null when the file is missing or its JSON fails to parse. Removal deletes the file if it
 * exists. The companion formatter turns a report into CRLF-separated log text.
 */
package de.priraria.steuerphone2020.feature.crashreports.common

import android.app.Application
import com.google.gson.GsonBuilder
import de.priraria.steuerphone2020.feature.crashreports.model.CrashReport
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

class CrashReportManager(private val mApplication: Application) {
    companion object {
        fun formatCrashReportForLogs(crashReport: CrashReport): String {
            val now = Calendar.getInstance(Locale.getDefault())
            val dateFormat = SimpleDateFormat(
                "yyyy-MM-dd__kk_mm_ss",
                Locale.getDefault()
            )
            // The timestamp is taken at formatting time, not from the report, and kk gives hours 1
            // to 24, so midnight shows as 24.
            var message = "Crash (${dateFormat.format(now.time)}):" + END_LINE

            if (crashReport.exception?.message != null) {
                message += "Exception (${crashReport.exception?.message}):" + END_LINE
            }
            if (crashReport.stackTrace != null) {
                message += crashReport.stackTrace
            }
            return message
        }
    }

    private val crashReportFile: File
        get() = mApplication.baseContext.getFileStreamPath(CRASH_REPORT_FILE_NAME)

    fun writeCrashReport(crashReport: CrashReport) {
        val gson = GsonBuilder().create()
        val json = gson.toJson(crashReport)
        crashReportFile.writeText(json)
    }

    fun hasCrashReport(): Boolean {
        // Only checks that the file exists and can be read, so a file with broken JSON still
        // counts as a report.
        return readCrashReportToString() != null
    }

    fun readCrashReport(): CrashReport? {
        var crashReport: CrashReport? = null
        try {
            val crashReportJson: String = readCrashReportToString() ?: return null
            val gson = GsonBuilder().create()
            crashReport = gson.fromJson(crashReportJson, CrashReport::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return crashReport
    }

    fun removeCrashReport() {
        val file = crashReportFile
        // A failed delete leaves the file in place, so hasCrashReport keeps returning true.
        if (file.exists() && !file.delete()) {
            Timber.w("Couldn't delete File")
        }
    }

    private fun readCrashReportToString(): String? {
        try {
            val file = crashReportFile
            if (file.exists()) {
                return file.readText()
            }
        } catch (e: FileNotFoundException) {
            Timber.e(e)
        }

        return null
    }

}
