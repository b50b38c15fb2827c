package de.priraria.steuerphone2020.feature.crashreports.model

/**
 * The last uncaught exception, stored as JSON by CrashReportManager until the user sends or drops
 * it.
 */
class CrashReport {
    var exception: Throwable? = null
    var stackTrace: String? = null
    var buhlTicket: String? = null
    var timeStamp: Long = 0
    var userName: String? = null
}
