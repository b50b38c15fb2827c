package identification

import de.priraria.core.network.api.modules.identity.entities.IdentifyResponse
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** Whether the user has identified himself (Postident), as the backend knows it. */
@Singleton
class IdentificationRepository @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Endpoint {
        @GET("cluster/{year}/rest/identity/isIdentified")
        suspend fun isIdentified(@Path("year") year: Int): IdentifyResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun identify(): IdentifyResponse = endpoint.isIdentified(taxYearProvider.getTaxYear())
}
