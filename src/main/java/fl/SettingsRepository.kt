package fl

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import de.priraria.steuerphone.R
import de.priraria.core.network.api.modules.membership.entities.EncryptedContactNoResponse
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import preferences.CommonSharedPreferences
import de.priraria.core.network.api.modules.membership.entities.UserContactDataResponse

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

    /** The settings the app keeps on the device (the settings screen's switches). */
    @Inject
    lateinit var preferences: CommonSharedPreferences

    private val contactEndpoint: ContactEndpoint = retrofit.create(ContactEndpoint::class.java)

    interface ContactEndpoint {
        @GET("cluster/{year}/rest/membership/getUserContactData")
        suspend fun getUserContactData(@Path("year") year: Int, @Query("userId") userId: String): UserContactDataResponse
    }

    /** The customer number and PIN of [userId], for the contact popup. */
    suspend fun fetchUserContact(userId: String): UserContactDataResponse =
        contactEndpoint.getUserContactData(taxYearProvider.getTaxYear(), userId)

    fun isTrackingSupported(): Boolean = true
    fun isTrackingEnabled(): Boolean = preferences.getBoolean("TRACKING_ENABLED", false)
    fun setTrackingEnabled(enabled: Boolean) = preferences.putBoolean("TRACKING_ENABLED", enabled)
    fun getSettingsFlagOne(): Boolean = preferences.getBoolean("SETTINGS_FLAG_ONE", false)
    fun setSettingsFlagOne(enabled: Boolean) = preferences.putBoolean("SETTINGS_FLAG_ONE", enabled)
    fun getSettingsFlagTwo(): Boolean = preferences.getBoolean("SETTINGS_FLAG_TWO", false)
    fun setSettingsFlagTwo(enabled: Boolean) = preferences.putBoolean("SETTINGS_FLAG_TWO", enabled)
    fun setNotificationsEnabled(enabled: Boolean) = preferences.putBoolean("NOTIFICATIONS_ENABLED", enabled)
    fun isNotificationsEnabled(): Boolean = preferences.getBoolean("NOTIFICATIONS_ENABLED", false)
    /** The question mode as the settings' switch turned it (kept with the user's data). */
    fun isQuestionModeOn(): Boolean = securePreferences.isQuestionModeOn()

    /** The name the settings show with the version: the app's. */
    fun getSettingsName(): String? = context.getString(R.string.app_name)
    @Inject @ApplicationContext
    lateinit var context: Context
    @Inject
    lateinit var securePreferences: preferences.SecureSharedPreferences

    /** The account's own e-mail address (the login's), which the box's mail box always takes. */
    val ownAddress: String? get() = securePreferences.getLastEmail()
}
