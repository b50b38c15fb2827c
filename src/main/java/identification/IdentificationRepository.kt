package identification

import de.priraria.core.network.api.modules.identity.entities.IdentifyResponse
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import javax.inject.Inject
import javax.inject.Singleton
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Whether the user has identified himself (Postident), as the backend knows it, and the Postident
 * case started from the app, kept in the app's preferences until its result was shown.
 */
@Singleton
class IdentificationRepository @Inject constructor(
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val preferences: CommonSharedPreferences,
) {

    interface Endpoint {
        @GET("cluster/{year}/rest/identity/isIdentified")
        suspend fun isIdentified(@Path("year") year: Int): IdentifyResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/identity/identifyUser")
        suspend fun identifyUser(@Path("year") year: Int, @Field("provider") provider: IdentityProvider): IdentifyResponse
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun identify(): IdentifyResponse = endpoint.isIdentified(taxYearProvider.getTaxYear())

    suspend fun fetchIdentifyResponse(): IdentifyResponse = identify()

    /** Keeps the case of a started identification (null forgets it); its result is not handled yet. */
    fun saveCaseId(caseId: String?) {
        preferences.putString(KEY_CASE_ID, caseId)
        preferences.putBoolean(KEY_RESULT_HANDLED, false)
    }

    fun hasPendingCase(): Boolean = !preferences.getString(KEY_CASE_ID, null).isNullOrEmpty()

    /** A case is stored whose result was not shown yet: its status is to be asked for. */
    fun isPendingCheckNeeded(): Boolean = hasPendingCase() && !isResultHandled()

    /** The identification was started (its intro shown) and its result not shown yet. */
    fun isInProgress(): Boolean = preferences.getBoolean(KEY_INTRO_SHOWN, false) && !isResultHandled()

    fun setTrackingEnabled(tracked: Boolean) = preferences.putBoolean(KEY_TRACKED, tracked)

    fun isTracked(): Boolean = preferences.getBoolean(KEY_TRACKED, false)

    fun setResultHandled(handled: Boolean) = preferences.putBoolean(KEY_RESULT_HANDLED, handled)

    fun isResultHandled(): Boolean = preferences.getBoolean(KEY_RESULT_HANDLED, false)

    fun setIntroShown(shown: Boolean) = preferences.putBoolean(KEY_INTRO_SHOWN, shown)

    private companion object {
        const val KEY_CASE_ID = "POSTIDENT_CASE_ID"
        const val KEY_RESULT_HANDLED = "POSTIDENT_RESULT_HANDLED"
        const val KEY_TRACKED = "POSTIDENT_TRACKED"
        const val KEY_INTRO_SHOWN = "POSTIDENT_INTRO_SHOWN"
    }

    /** Starts an identification with [provider]: the backend answers with the PostIdent case or the provider's page. */
    suspend fun identifyUser(provider: IdentityProvider): IdentifyResponse =
        endpoint.identifyUser(taxYearProvider.getTaxYear(), provider)
}
