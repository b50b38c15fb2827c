/*
 * A singleton that builds a Retrofit endpoint once and runs the automatic VaSt request for a tax
 * year. Each fetch is a suspending call that returns the parsed answer.
 */
package ho

import de.priraria.core.network.api.modules.vast.entities.AutomaticVaStResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The automatic retrieval of the tax office's pre-filled data (VaSt), with or without the tax vouchers. */
@Singleton
class BelegabrufRepository @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        /**
         * Form encoding sends fetchTaxVouchers in the body as true or false, while year fills the
         * {year} segment of the path.
         */
        @FormUrlEncoded
        @POST("cluster/{year}/rest/vast/runAutomaticVaSt")
        suspend fun runAutomaticVaSt(
            @Path("year") year: Int,
            @Field("fetchTaxVouchers") fetchTaxVouchers: Boolean,
        ): AutomaticVaStResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun fetchAutomaticVaSt(year: Int, fetchTaxVouchers: Boolean): AutomaticVaStResponse =
        endpoint.runAutomaticVaSt(year, fetchTaxVouchers)
}
