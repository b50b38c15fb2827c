/*
 * Acts as the process-wide uncaught-exception handler. It formats the throwable and one level of
 * its cause into a text stack trace, stores it as a CrashReport through CrashReportManager, and
 * then passes the exception on to the handler that was the default when this object was
 * constructed.
 */
package de.priraria.steuerphone2020.feature.crashreports.common

import android.app.Application
import de.priraria.steuerphone2020.feature.crashreports.model.CrashReport
import de.priraria.steuerphone2020.feature.crashreports.model.ICrashReportDetailsProvider

/**
 * this class is used as the global exception handler, the default is saved and
 * called to finish processing, however we generate  a crash report and save it
 * with the common CrashReportManager class
 */

class WISOExceptionHandler constructor(
    private val mApplication: Application,
    private val mDetailsProvider: ICrashReportDetailsProvider,
    private var mDefaultUEH: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()
) : Thread.UncaughtExceptionHandler {

    companion object {
        /**
         * Blank-line separator placed between the sections of the text trace.
         */
        const val BR = "\r\n\r\n"
    }

    override fun uncaughtException(
        thread: Thread,
        ex: Throwable
    ) {
        var stackTrace: String
        val elements = ex.stackTrace
        stackTrace = ex.toString() + BR
        stackTrace += BR
        for (i in elements.indices) {
            stackTrace += ("    " + elements[i].toString()) + "\n"
        }
        stackTrace += BR
        // Only the direct cause is included; deeper causes in the chain are not written.
        val cause = ex.cause
        if (cause != null) {
            stackTrace += cause.toString() + BR
            val causeElements = cause.stackTrace
            for (i in causeElements.indices) {
                stackTrace += "    " + causeElements[i].toString() + "\r\n"
            }
        }
        stackTrace += BR

        val crashReport = CrashReport().apply {
            this.exception = ex
            this.stackTrace = stackTrace
            buhlTicket = mDetailsProvider.buhlTicket
            timeStamp = System.currentTimeMillis()
            userName = mDetailsProvider.username
        }
        // The report is written before delegating, because the default handler may end the
        // process.
        val crashReportManager = CrashReportManager(mApplication)
        crashReportManager.writeCrashReport(crashReport)

        // mDefaultUEH defaults to the handler current at construction, so this object must be
        // built before it is installed with Thread.setDefaultUncaughtExceptionHandler, or it would
        // delegate to itself.
        mDefaultUEH?.uncaughtException(
            thread,
            ex
        )
    }
}
