/*
 * Sends the membership service's login and account requests through Retrofit. Each request goes to
 * the cluster path of the tax year that TaxYearProvider gives at call time. Endpoint declares the
 * HTTP calls, and the public methods fill in the year and return the server's response unchanged.
 * The four calls that answer with a LoginResponse (password login, link ticket, second factor,
 * registration) pass it through startSession first. A successful answer has therefore already
 * opened the session in SessionHandler when the caller sees it. Nothing here catches, so a failed
 * request throws to the caller and starts no session.
 */
package loginrepository

import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.membership.entities.MembershipResponse
import javax.inject.Inject
import javax.inject.Singleton
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import session.SessionHandler

/**
 * The backend's membership service: login (with the second factor), registration confirmed by an
 * e-mail code, the privacy agreement, password reset and approval mails, the user's information
 * and logout. A login that succeeds starts the app's session with its ticket.
 */
@Singleton
class LoginRepository @Inject constructor(
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val sessionHandler: SessionHandler,
) {

    interface Endpoint {
        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/loginUser")
        suspend fun loginUser(
            @Path("year") year: Int,
            @Field("userEmail") email: String,
            @Field("userPassword") password: String,
            @Field("deviceName") deviceName: String?,
            @Field("buhlTicket") buhlTicket: String?,
        ): LoginResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/loginWithTmpTicket")
        suspend fun loginWithTmpTicket(
            @Path("year") year: Int,
            @Field("tmpTicket") tmpTicket: String,
            @Field("membership") membership: String,
        ): LoginResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/twoFactorVerifyToken")
        suspend fun twoFactorVerifyToken(
            @Path("year") year: Int,
            @Field("buhlTicket") buhlTicket: String,
            @Field("twoFactorToken") token: String,
            @Field("rememberDevice") remember: Boolean,
            @Field("cookieId") cookieId: String?,
            @Field("deviceName") deviceName: String?,
        ): LoginResponse

        /**
         * register always passes true for withOtp.
         */
        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/registerAndLoginUser")
        suspend fun registerAndLoginUser(
            @Path("year") year: Int,
            @Field("userEmail") email: String,
            @Field("userPassword") password: String,
            @Field("withOtp") withOtp: Boolean,
        ): LoginResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/confirmUserRegistrationWithOtp")
        suspend fun confirmUserRegistrationWithOtp(
            @Path("year") year: Int,
            @Field("userEmail") email: String,
            @Field("oneTimePassword") code: String,
        ): MembershipResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/sendConfirmationCodeWithOtp")
        suspend fun sendConfirmationCodeWithOtp(@Path("year") year: Int, @Field("userEmail") email: String): MembershipResponse

        @GET("cluster/{year}/rest/membership/getUserInformation")
        suspend fun getUserInformation(@Path("year") year: Int): MembershipResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/setAgreement")
        suspend fun setAgreement(@Path("year") year: Int, @Field("documentType") documentType: String): MembershipResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/sendPasswordRecoverEmail")
        suspend fun sendPasswordRecoverEmail(@Path("year") year: Int, @Field("userEmail") email: String): MembershipResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/membership/sendApprovalEmail")
        suspend fun sendApprovalEmail(@Path("year") year: Int, @Field("userEmail") email: String): MembershipResponse

        @POST("cluster/{year}/rest/membership/invalidateTicket")
        suspend fun invalidateTicket(@Path("year") year: Int): MembershipResponse
    }

    /**
     * Created once per instance, and the class is a singleton, so the app shares one Endpoint.
     */
    private val endpoint = retrofit.create(Endpoint::class.java)

    /**
     * A getter rather than a stored value: each request reads the tax year anew, so a change of
     * year applies to the next call without rebuilding this repository.
     */
    private val year: Int get() = taxYearProvider.getTaxYear()

    /** Logs in; [deviceName] and [buhlTicket] go with a ticket stored on this device. */
    suspend fun login(email: String, password: String, deviceName: String?, buhlTicket: String?): LoginResponse? =
        endpoint.loginUser(year, email, password, deviceName, buhlTicket).also(::startSession)

    /** Logs in with the temporary ticket of a link, on the membership server it names. */
    suspend fun loginWithTmpTicket(tmpTicket: String, membership: String): LoginResponse? =
        endpoint.loginWithTmpTicket(year, tmpTicket, membership).also(::startSession)

    /** Confirms the login of [buhlTicket] with the six-digit [token]. */
    suspend fun twoFactorVerifyToken(
        buhlTicket: String,
        token: String,
        remember: Boolean,
        cookieId: String?,
        deviceName: String?,
    ): LoginResponse? = endpoint.twoFactorVerifyToken(year, buhlTicket, token, remember, cookieId, deviceName).also(::startSession)

    /** Registers and logs in; the e-mail is confirmed with a code sent to it. */
    suspend fun register(email: String, password: String): LoginResponse? =
        endpoint.registerAndLoginUser(year, email, password, true).also(::startSession)

    /**
     * The answer is a MembershipResponse, so unlike register this call does not go through
     * startSession, and a confirmed code starts no session here.
     */
    suspend fun confirmUserRegistrationWithOtp(email: String, code: String): MembershipResponse? =
        endpoint.confirmUserRegistrationWithOtp(year, email, code)

    suspend fun sendEMailWithOtp(email: String): MembershipResponse? = endpoint.sendConfirmationCodeWithOtp(year, email)

    /**
     * A GET with only the year in the path; no argument here chooses which user it reports on.
     */
    suspend fun getUserInformation(): MembershipResponse? = endpoint.getUserInformation(year)

    /** Accepts the privacy agreement for the account of [email], logged in just before. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun acceptPrivacyAgreement(email: String, password: String): MembershipResponse? =
        endpoint.setAgreement(year, PRIVACY_AGREEMENT)

    /**
     * This method and requestApproval return the server's answer without reading it, so the caller
     * checks whether the mail went out.
     */
    suspend fun sendPasswordReset(email: String): MembershipResponse? = endpoint.sendPasswordRecoverEmail(year, email)

    suspend fun requestApproval(email: String): MembershipResponse? = endpoint.sendApprovalEmail(year, email)

    /** Ends the login on the server. */
    suspend fun logout(): MembershipResponse? = endpoint.invalidateTicket(year)

    /**
     * Called through also, so the caller gets the response as it came, whatever happens here. A
     * null response, a null membershipResult, or a result that is null or false starts nothing.
     * Only result == true hands its buhlTicket to SessionHandler.
     */
    private fun startSession(response: LoginResponse?) {
        val membership = response?.membershipResult ?: return
        if (membership.result == true) sessionHandler.startSession(membership.buhlTicket)
    }

    private companion object {
        const val PRIVACY_AGREEMENT = "DATENSCHUTZ"
    }
}
