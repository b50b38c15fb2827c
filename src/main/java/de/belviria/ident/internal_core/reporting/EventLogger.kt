/*
 * Builds an EmmiReport from the case, the ident method and each event, serialises it with the
 * backend's JSON parser, and writes it to the log under the ident tag.
 */
package de.belviria.ident.internal_core.reporting

import de.belviria.ident.internal_core.rest.RestApi
import timber.log.Timber

/**
 * Reports the events of one ident method's attempt at a case as EmmiReports (to the log: the report endpoint is
 * not known).
 */
internal class EventLogger(private val caseId: String?, private val identMethod: IdentMethod) {

    fun logEvent(
        event: LogEvent,
        level: LogLevel?,
        status: EventStatus?,
        message: String?,
        errorCode: String?,
        eventContext: Map<String, String>?,
        screen: String?,
        attemptId: String?,
        nmChatId: String?,
    ) {
        // A screen is added to the context under the key "screen" and overrides any entry already
        // there: {"a":"1"} with screen "scan" gives {"a":"1","screen":"scan"}. Without a screen,
        // the context is passed on as it is, even when null.
        val context = screen?.let { (eventContext.orEmpty()) + ("screen" to it) } ?: eventContext
        val report = EmmiReport(
            attemptId, caseId, identMethod, level ?: LogLevel.INFO,
            ReportMessage(context, event.name, status, null, message, errorCode), nmChatId,
        )
        Timber.tag("ident").i(RestApi.jsonParser.adapter(EmmiReport::class.java).toJson(report))
    }

    fun log(event: LogEvent, level: LogLevel = LogLevel.INFO, status: EventStatus? = null, message: String? = null) =
        logEvent(event, level, status, message, null, null, null, null, null)
}
