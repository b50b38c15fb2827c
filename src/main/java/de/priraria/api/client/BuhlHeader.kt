/*
 * Attaches session headers from a ClientSession to outgoing Ktor requests. Once installed as a
 * client plugin, it registers an HttpSend interceptor that runs for each request: it asks
 * EndpointServer whether the URL needs a session id, passes that answer to addRestState, and then
 * sends the request on.
 */
package de.priraria.api.client

import de.priraria.api.EndpointServer
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey
import unnamed.ClientSession

class BuhlHeader(
    private val sessionHandler: ClientSession
) {
    fun addRestState(
        builder: HttpRequestBuilder,
        withSessionId: Boolean = true
    ) {
        val userAgent = sessionHandler.userAgent
        builder.headers["reststate"] =
            sessionHandler.getRestState(withSessionId)

        // Falls back to the fixed agent string when the session's userAgent is empty or only
        // whitespace.
        builder.headers["User-Agent"] =
            userAgent.ifBlank {
                "MobileBackendApi/0.1.16/Android"
            }

        // Cookie is set only when the session has non-blank cookies; otherwise any Cookie already
        // on the builder stays.
        if (sessionHandler.cookies.isNotBlank())
            builder.headers[HttpHeaders.Cookie] = sessionHandler.cookies
    }

    companion object : HttpClientPlugin<Config, BuhlHeader> {
        override val key: AttributeKey<BuhlHeader>
            get() = AttributeKey("reststate")

        override fun prepare(block: Config.() -> Unit): BuhlHeader = Config().apply(block).build()

        override fun install(
            plugin: BuhlHeader,
            scope: HttpClient
        ) {
            // Adds the session headers right before every request is sent
            scope
                .plugin(HttpSend)
                .intercept { request ->
                    plugin.addRestState(
                        builder = request,
                        withSessionId = EndpointServer
                            .needsSessionId(
                                url = request.url.toString()
                            )
                    )
                    execute(request)
                }
        }
    }

    class Config {
        /**
         * Must be assigned in the install block, because build reads it and a lateinit throws if
         * unset.
         */
        lateinit var sessionHandler: ClientSession

        internal fun build() = BuhlHeader(
            sessionHandler = sessionHandler
        )
    }
}
