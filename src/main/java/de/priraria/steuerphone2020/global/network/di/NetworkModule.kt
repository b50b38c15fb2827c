/*
 * Wires the app's networking graph for Dagger, with one instance of each binding per component
 * thanks to @Singleton. Server settings are loaded through a repository and then shared by the
 * session handler, ping helper, header and domain interceptors. Those interceptors, a TLS context
 * set up with the injected trust manager, and a cookie jar all feed one OkHttpClient. Retrofit is
 * built on top of that client. Connectivity checks build up the same way: the system
 * ConnectivityManager feeds the network state helper, which is combined with the ping helper into
 * the online helper.
 */
package de.priraria.steuerphone2020.global.network.di

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.common.BuildConfigHelper
import de.priraria.steuerphone2020.global.common.INetworkStateHelper
import de.priraria.steuerphone2020.global.common.NetworkStateHelper
import de.priraria.steuerphone2020.global.network.IConfigHandler
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.interceptors.AddHeadersInterceptor
import de.priraria.steuerphone2020.global.network.interceptors.AddSessionInterceptor
import de.priraria.steuerphone2020.global.network.interceptors.DomainInterceptor
import de.priraria.steuerphone2020.global.network.interceptors.IReceivedSessionInterceptor
import de.priraria.steuerphone2020.global.network.interceptors.ReceivedSessionInterceptor
import de.priraria.steuerphone2020.global.network.model.ConfigHandler
import de.priraria.steuerphone2020.global.network.util.BuhlDispatcher
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.network.util.IOnlineHelper
import de.priraria.steuerphone2020.global.network.util.IPingHelper
import de.priraria.steuerphone2020.global.network.util.OnlineHelper
import de.priraria.steuerphone2020.global.network.util.PingHelper
import de.priraria.steuerphone2020.global.network.util.SessionHandler
import de.priraria.steuerphone2020.global.network.util.TrustManager
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.server_settings.IServerSettingsRepository
import de.priraria.steuerphone2020.global.server_settings.ServerSettings
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsRepository
import java.net.CookieManager
import java.net.CookiePolicy
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class NetworkModule {
    @Provides
    @Singleton
    fun getSessionHandler(
        application: BaseApplication,
        serverSettings: IServerSettings,
        currentActivityRepository: ICurrentActivityRepository
    ): ISessionHandler {
        // The add-session and received-session interceptors below both take this one singleton, so
        // they work against the same handler instance.
        return SessionHandler(serverSettings, application, currentActivityRepository)
    }

    @Provides
    @Singleton
    fun getConnectivityManager(application: BaseApplication): ConnectivityManager {
        // getSystemService returns Object, so the cast is needed, and it relies on the service
        // being registered under CONNECTIVITY_SERVICE.
        return application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    @Singleton
    fun getNetworkStateHelper(connectivityManager: ConnectivityManager): INetworkStateHelper {
        return NetworkStateHelper(connectivityManager)
    }

    @Provides
    @Singleton
    fun getPingHelper(serverSettings: IServerSettings): IPingHelper {
        return PingHelper(serverSettings)
    }

    @Provides
    @Singleton
    fun getOnlineHelper(
        networkStateHelper: INetworkStateHelper,
        pingHelper: IPingHelper
    ): IOnlineHelper {
        // The online helper is handed both the local network state check and the server ping
        // helper.
        return OnlineHelper(networkStateHelper, pingHelper)
    }

    @Provides
    @Singleton
    fun getServerSettingsRepository(
        application: BaseApplication,
        gson: Gson
    ): IServerSettingsRepository {
        // The unqualified Gson binding is used here, while the converter factory below asks for
        // the @Named("gson_with_adapters") binding, so the two can be configured differently.
        return ServerSettingsRepository(application, gson)
    }

    /**
     * Server settings are read through the repository, so the repository binding has to be
     * resolvable before any interceptor that needs IServerSettings.
     */
    @Provides
    @Singleton
    fun getServerSettings(serverSettingsRepository: IServerSettingsRepository): IServerSettings {
        return ServerSettings(serverSettingsRepository)
    }

    @Provides
    @Singleton
    fun getConfigHandler(
        application: BaseApplication
    ): IConfigHandler {
        return ConfigHandler(application)
    }

    @Provides
    @Singleton
    fun getHeadersInterceptor(
        configHandler: IConfigHandler,
        serverSettingsRepository: IServerSettingsRepository,
        serverSettings: IServerSettings
    ): AddHeadersInterceptor {
        return AddHeadersInterceptor(configHandler, serverSettingsRepository, serverSettings)
    }

    @Provides
    @Singleton
    fun getSLLContext(): SSLContext {
        // The returned context is not initialized yet; getOkhttpClient calls init on it before
        // reading its socket factory, which would throw IllegalStateException otherwise.
        return SSLContext.getInstance("TLS")
    }

    @Provides
    @Singleton
    fun getTrustManager(buildConfigHelper: BuildConfigHelper): TrustManager {
        return TrustManager(buildConfigHelper)
    }

    @Provides
    @Singleton
    fun getAddSessionInterceptor(sessionHandler: ISessionHandler): AddSessionInterceptor {
        return AddSessionInterceptor(sessionHandler)
    }

    @Provides
    @Singleton
    fun getReceivedSessionInterceptor(sessionHandler: ISessionHandler): IReceivedSessionInterceptor {
        return ReceivedSessionInterceptor(sessionHandler)
    }

    @Provides
    @Singleton
    fun getLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // At Level.NONE the interceptor logs nothing, though it still sits in the client chain.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    @Provides
    @Singleton
    fun getDomainInterceptor(
        serverSettings: IServerSettings
    ): DomainInterceptor {
        return DomainInterceptor(serverSettings)
    }


    @Provides
    @Singleton
    fun getGsonConverterFactory(@Named("gson_with_adapters") gson: Gson): GsonConverterFactory {
        // Because Retrofit tries converters in the order they were added, this factory only
        // handles types the scalars factory declines.
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun getScalarsConverterFactory(): ScalarsConverterFactory {
        return ScalarsConverterFactory.create()
    }

    @Provides
    @Singleton
    fun getOkhttpClient(
        addHeadersInterceptor: AddHeadersInterceptor,
        addSessionInterceptor: AddSessionInterceptor,
        receivedSessionInterceptor: IReceivedSessionInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        domainInterceptor: DomainInterceptor,
        sslContext: SSLContext,
        trustManager: TrustManager,
        cookieJar: JavaNetCookieJar
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // With null key managers no client certificate is offered, and the injected trust manager
        // alone decides whether a server certificate is accepted. The client is a singleton, so
        // this init runs once per component.
        sslContext.init(null, arrayOf<javax.net.ssl.TrustManager>(trustManager), SecureRandom())
        val socketFactory = sslContext.socketFactory
        // OkHttp needs the same trust manager that initialized the context, so that its
        // certificate handling matches the socket factory.
        builder.sslSocketFactory(socketFactory, trustManager)
        // Application interceptors run in the order they are added for requests and in reverse for
        // responses. Domain is innermost, so it is the last to touch each outgoing request, and
        // logging sees the request before the domain interceptor does.
        builder.addInterceptor(addHeadersInterceptor)
        builder.addInterceptor(addSessionInterceptor)
        builder.addInterceptor(receivedSessionInterceptor)
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(domainInterceptor)
        builder.cookieJar(cookieJar)
        // Only the write and read timeouts are raised, to five minutes each; the connect timeout
        // keeps OkHttp's default.
        builder.writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
        return builder.build()
    }

    @Provides
    @Singleton
    fun getCookieManager(): CookieManager {
        val cookieManager = CookieManager()
        // ACCEPT_ALL stores cookies from any host, and the no-argument CookieManager keeps them in
        // memory only, so they are gone when the process ends.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        return cookieManager
    }

    @Provides
    @Singleton
    fun getCookieJar(cookieManager: CookieManager): JavaNetCookieJar {
        // Bridges the java.net cookie manager to OkHttp's CookieJar interface so the client can
        // use it.
        return JavaNetCookieJar(cookieManager)
    }

    /**
     * Scalars is added first, so a String or primitive response type is converted as raw text. For
     * example, a Call<String> never reaches Gson, while a data class falls through to the Gson
     * factory.
     */
    @Provides
    @Singleton
    fun getRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        scalarsConverterFactory: ScalarsConverterFactory
    ): Retrofit {
        // The base URL is a placeholder; the actual host is set per request by DomainInterceptor
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(scalarsConverterFactory)
            .addConverterFactory(gsonConverterFactory)
            .baseUrl("https://www.taxweb.example/")
            .build();
    }

    @Provides
    @Singleton
    fun getDispatcher(): IDispatcher {
        // No dependencies are passed in, so Dagger can create this binding without any other node
        // in the graph.
        return BuhlDispatcher()
    }

}
