package on4u

import de.priraria.core.network.api.modules.on4u.entities.CheckSerialNumberResponse
import de.priraria.core.network.api.modules.on4u.entities.CreateShopTicketResponse
import de.priraria.core.network.api.modules.on4u.entities.GetShopUrlResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's shop and licence service (on4u): the user's licence for a tax year (with the
 * state of the data-processing agreement), the check of a serial number, the shop page of a
 * product and the ticket that logs the user in to the shop.
 */
@Singleton
class On4uService @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        @GET("cluster/{year}/rest/on4u/getSerialInfoUser")
        suspend fun getSerialInfoUser(
            @Path("year") year: Int,
            @Query("serialExtension") serialExtension: Int,
        ): CheckSerialNumberResponse

        @POST("cluster/{year}/rest/on4u/checkSerialNumber")
        @FormUrlEncoded
        suspend fun checkSerialNumber(@Path("year") year: Int, @Field("serial") serialNumber: String): CheckSerialNumberResponse

        @GET("cluster/{year}/rest/on4u/getShopUrl")
        suspend fun getShopUrl(
            @Path("year") year: Int,
            @Query("product") product: String,
            @Query("quantity") quantity: Int,
        ): GetShopUrlResponse

        @POST("cluster/{year}/rest/on4u/createShopTicket")
        suspend fun createShopTicket(@Path("year") year: Int): CreateShopTicketResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /** The user's licence for the tax year [serialExtension]. */
    suspend fun checkSerialNumber(year: Int, serialExtension: Int): CheckSerialNumberResponse =
        endpoint.getSerialInfoUser(year, serialExtension)

    /** Activates the licence [serialNumber] for [year]. */
    suspend fun checkSerialNumber(year: Int, serialNumber: String): CheckSerialNumberResponse =
        endpoint.checkSerialNumber(year, serialNumber)

    suspend fun getShopUrl(year: Int, product: String, quantity: Int): GetShopUrlResponse =
        endpoint.getShopUrl(year, product, quantity)

    suspend fun createShopTicket(year: Int): CreateShopTicketResponse = endpoint.createShopTicket(year)
}
