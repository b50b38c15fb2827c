package zl

import javax.inject.Inject
import server.ServerSettings

/** Where the server serves the content of a tax year (the pages a help link names lie below it). */
class ServiceContentRepository @Inject constructor(private val serverSettings: ServerSettings) {

    /** The address of [taxYear]'s content on the current server, ending in "/". */
    fun getBaseUrl(taxYear: Int): String? = "${serverSettings.currentServer().urlWithoutPort}cluster/$taxYear/"
}
