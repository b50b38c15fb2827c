package api

import de.priraria.core.network.api.modules.dms.entities.UpdateBelegeMetadataResponse
import de.priraria.core.network.api.modules.dms.entities.UpdateExtractValue
import de.priraria.api.BuhlBackendApi
import de.priraria.api.EndpointServer
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The app's REST service for the document box's extracted values (Gson models of core).
 */
interface ApiService {
    /** Replaces the named extracted values of a document with the user's. */
    @PUT("dms/documents/{documentId}/metadata/extractValues")
    suspend fun updateExtractValues(
        @Path("documentId") documentId: String,
        @Body values: List<UpdateExtractValue>,
    ): UpdateBelegeMetadataResponse
}

/**
 * The service in the box's Koin container: its requests go to the box client's server
 * ("<server>rest/", as it is at each request) with the client session's rest state and cookies.
 */
val apiServiceModule = module {
    single<ApiService> {
        val session = get<BuhlBackendApi>().getSessionHandler()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = session.serverSettings.url + "rest/" + chain.request().url.toString().substringAfter("rest/")
            val request = chain.request().newBuilder().url(url).header("reststate", session.getRestState(EndpointServer.needsSessionId(url)))
            if (session.cookies.isNotBlank()) request.header("Cookie", session.cookies)
            chain.proceed(request.build())
        }.build()
        Retrofit.Builder().baseUrl("http://box.invalid/rest/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }
}
