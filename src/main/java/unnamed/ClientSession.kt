package unnamed

import de.priraria.api.ServerSettings

/**
 * The client's session: server address, cookies and the rest state sent with every request.
 */
interface ClientSession {
    var serverSettings: ServerSettings
    var cookies: String
    val globalUserId: String
    val userAgent: String

    fun setAppSecret(appId: String, appSecret: String)

    fun setRestState(value: String)

    fun getRestState(withSessionId: Boolean): String
}
