/*
 * Holds client session state: the REST state as JSON text, the user agent, the app secret and the
 * cookies. The global user id and a copy of the state without the session id are derived by
 * reparsing that JSON on each read.
 */
package de.priraria.api.session

import de.priraria.api.ServerSettings
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import unnamed.ClientSession

private const val SESSION_ID = "sessionId"

public class SessionHandler(override var serverSettings: ServerSettings) : ClientSession {
    /**
     * Must hold a JSON object, because the getters parse it on each call and would throw
     * otherwise; it starts as an empty object.
     */
    private var internalRestState: String = "{}"
    private var internalUserAgent: String = ""
    private var appSecrets: Pair<String, String> = "" to ""
    override var cookies: String = ""

    /**
     * `toString` on a JSON string keeps its quotes, hence the trim, and a missing key gives "".
     */
    override val globalUserId: String
        get() = Json.parseToJsonElement(internalRestState)
            .jsonObject["userGlobalId"]
            ?.toString()?.trim('"') ?: ""

    public val restState: String
        get() = getRestState(true)

    override val userAgent: String
        get() = internalUserAgent

    override fun setAppSecret(appId: String, appSecret: String) {
        appSecrets = appId to appSecret
    }

    override fun setRestState(value: String) {
        internalRestState = value
    }

    public fun setUserAgent(value: String) {
        internalUserAgent = value
    }

    /**
     * With `false`, this copies the object without the "sessionId" key; either way the text is
     * re-serialized from the parsed JSON.
     */
    override fun getRestState(withSessionId: Boolean): String {
        val json = Json.parseToJsonElement(internalRestState).jsonObject
        return if (withSessionId) json.toString()
        else JsonObject(json.toMutableMap().apply { remove(SESSION_ID) }).toString()
    }
}
