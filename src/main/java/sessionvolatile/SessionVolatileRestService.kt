package sessionvolatile

import de.priraria.core.network.api.modules.sessionVolatile.entities.StartTempTaxDeclarationResponse
import de.priraria.core.network.api.modules.shared.entities.TaxType
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The temporary session (a declaration not stored yet) on the backend. */
@Singleton
class SessionVolatileRestService @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @FormUrlEncoded
        @POST("cluster/{year}/rest/customer/startTmpSession")
        suspend fun startTmpSession(@Path("year") year: Int, @Field("taxType") taxType: TaxType): StartTempTaxDeclarationResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /** Starts a temporary session of [taxYear] for a declaration of [type]. */
    suspend fun createSession(taxYear: Int, type: TaxType): StartTempTaxDeclarationResponse =
        endpoint.startTmpSession(taxYear, type)
}
