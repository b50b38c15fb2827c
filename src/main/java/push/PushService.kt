/*
 * Sends the device's push token to the backend's device list for the open tax year. It goes as a
 * form with the app's bundle id, type ANDROID and enabled true, unless the caller overrides those
 * fields.
 */
package push

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import qh.TaxYearProvider

/** Registers the device's push token for the logged-in user. */
@Singleton
class PushService @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Api {
        @FormUrlEncoded
        @POST("cluster/{year}/rest/push/devices")
        suspend fun devices(
            @Path("year") year: Int,
            @Field("bundleId") bundleId: String,
            @Field("token") token: String,
            @Field("type") type: String = "ANDROID",
            @Field("enabled") enabled: Boolean = true,
        ): ResponseBody
    }

    private val api = retrofit.create(Api::class.java)

    suspend fun registerToken(applicationId: String, token: String) {
        // The path year comes from TaxYearProvider, so it is the open declaration's year, or else
        // last calendar year.
        api.devices(taxYearProvider.getTaxYear(), applicationId, token)
    }
}
