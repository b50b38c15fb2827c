package de.priraria.steuerphone.app

import coil.intercept.Interceptor
import coil.request.ImageResult
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import javax.inject.Inject
import javax.inject.Provider

/**
 * Signs the image requests (document previews of the DMS) with the backend session: its REST state
 * and cookies, read anew for every request.
 */
class DmsImageInterceptor @Inject constructor(
    private val session: Provider<ClientSessionHandler>,
) : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val session = session.get()
        val request = chain.request.newBuilder()
            .setHeader("reststate", session.restState)
            .apply { if (session.cookies.isNotBlank()) setHeader("Cookie", session.cookies) }
            .build()
        return chain.proceed(request)
    }
}
