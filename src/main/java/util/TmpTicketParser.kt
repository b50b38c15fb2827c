package util

import android.content.Intent

/**
 * The temporary ticket of a link that logs the user in (e.g. from the web): the ticket and the
 * membership server it belongs to, the link's query parameters "tmpTicket" and "membership".
 */
object TmpTicketParser {
    fun parse(intent: Intent?): Pair<String?, String?> {
        val link = intent?.data ?: return null to null
        return link.getQueryParameter("tmpTicket") to link.getQueryParameter("membership")
    }
}
