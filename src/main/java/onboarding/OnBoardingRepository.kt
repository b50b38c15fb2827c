package onboarding

import de.priraria.core.network.api.BooleanResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.POST
import retrofit2.http.Path

/** The anonymous (temporary) session of the onboarding on the backend. */
@Singleton
class OnBoardingRepository @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @POST("cluster/{year}/rest/customer/closeTmpSession")
        suspend fun closeTmpSession(@Path("year") year: Int): BooleanResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /** Ends the temporary session of [taxYear]: its answers are dropped. */
    suspend fun closeTmpSession(taxYear: Int): BooleanResponse = endpoint.closeTmpSession(taxYear)
}
