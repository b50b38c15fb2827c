package fl

import de.priraria.core.network.api.modules.membership.entities.EncryptedContactNoResponse
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** The account's settings that the backend keeps: the encrypted contact number that a recommendation link carries. */
@Singleton
class SettingsRepository @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Endpoint {
        @GET("cluster/{year}/rest/membership/getEncryptedContactNo")
        suspend fun getEncryptedContactNo(@Path("year") year: Int): EncryptedContactNoResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun getEncryptedContactNo(): EncryptedContactNoResponse =
        endpoint.getEncryptedContactNo(taxYearProvider.getTaxYear())

    @Inject
    lateinit var securePreferences: preferences.SecureSharedPreferences

    /** The account's own e-mail address (the login's), which the box's mail box always takes. */
    val ownAddress: String? get() = securePreferences.getLastEmail()
}
