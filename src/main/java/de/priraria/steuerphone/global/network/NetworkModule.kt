package de.priraria.steuerphone.global.network

import ag.FeatureConfigService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.core.network.api.modules.config.AppFeatureConfigServicePhone
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's REST client: every request goes to the server of the backend session's settings (the
 * server chosen at login or in the debug settings), read anew for each request, with the session's
 * REST state and cookies.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun retrofit(session: Provider<ClientSessionHandler>): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val session = session.get()
                val server = session.serverSettings.url.toHttpUrl()
                val url = chain.request().url.newBuilder()
                    .scheme(server.scheme)
                    .host(server.host)
                    .port(server.port)
                    .encodedPath(server.encodedPath.trimEnd('/') + chain.request().url.encodedPath)
                    .build()
                val request = chain.request().newBuilder().url(url).header("reststate", session.restState)
                if (session.cookies.isNotBlank()) request.header("Cookie", session.cookies)
                chain.proceed(request.build()).also { response ->
                    // The backend hands its session on in each answer.
                    response.header("restState")?.let(session::setRestState)
                }
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(PLACEHOLDER_URL)
            .client(client)
            // A String answer (the refund's explanation page, editor/getTaxValueHTML) is taken as it comes.
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun featureConfigService(retrofit: Retrofit): FeatureConfigService =
        retrofit.create(AppFeatureConfigServicePhone::class.java)

    /** Stands for the session's server until each request is sent to it. */
    private const val PLACEHOLDER_URL = "http://localhost/"
}
