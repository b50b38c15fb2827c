package membership

import de.priraria.core.network.api.modules.membership.entities.MembershipResponse
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The backend's membership service: the membership of the logged-in user with a new login ticket (from the
 * given [buhlTicket], or the session's), which logs the user in to the shop.
 */
@Singleton
class MembershipService @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Endpoint {
        @POST("cluster/{year}/rest/membership/getMembership")
        @FormUrlEncoded
        suspend fun getMembership(@Path("year") year: Int, @Field("buhlTicket") buhlTicket: String?): MembershipResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /** The membership's new login ticket ("" when the service gives none). */
    data class Membership(val buhlTicket: String)

    suspend fun getMembership(buhlTicket: String? = null): Membership =
        Membership(endpoint.getMembership(taxYearProvider.getTaxYear(), buhlTicket).buhlTicket.orEmpty())
}
