/*
 * Declares the suspending Retrofit calls for accounts. They read user information, log in and out,
 * check an email and register. They also confirm a registration with a one-time password or resend
 * its code, set an agreement, recover a password and verify a two-factor token. Each path begins
 * with the {year} segment from the first argument. All calls except getUserInformation and
 * logoutUser are form-encoded POSTs, so emails, passwords and codes travel in the request body,
 * not the URL. loginUser, registerAndLoginUser and twoFactorVerifyToken return LoginResult_V_1_0.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.login.model.CheckUniqueEmailAndGetUserInformationResult_V_1_0
import de.priraria.steuerphone2020.feature.login.model.LoginResult_V_1_0
import de.priraria.steuerphone2020.feature.login.model.MembershipResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MembershipService_V_1_0 {
    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    @GET("{year}/rest/membership/getUserInformation")
    suspend fun getUserInformation(@Path("year") year: Int): MembershipResult_V_1_0

    @FormUrlEncoded
    @POST("{year}/rest/membership/loginUser")
    suspend fun loginUser(
        @Path("year") year: Int,
        @Field("userEmail") userEmail: String,
        @Field("userPassword") userPassword: String
    ): LoginResult_V_1_0

    /**
     * A POST with no body or fields; the Kotlin name logoutUser maps to the invalidateTicket
     * endpoint.
     */
    @POST("{year}/rest/membership/invalidateTicket")
    suspend fun logoutUser(@Path("year") year: Int): ResultResponse_V_1_0

    @FormUrlEncoded
    @POST("{year}/rest/membership/checkUniqueEmailAndGetUserInformation")
    suspend fun checkUniqueEmailAndGetUserInformation(
        @Path("year") year: Int,
        @Field("userEmail") userEmail: String
    ): CheckUniqueEmailAndGetUserInformationResult_V_1_0

    /**
     * withOtp is a non-null Boolean, so it is always sent as true or false next to the email and
     * password.
     */
    @FormUrlEncoded
    @POST("{year}/rest/membership/registerAndLoginUser")
    suspend fun registerAndLoginUser(
        @Path("year") year: Int,
        @Field("userEmail") userEmail: String,
        @Field("userPassword") userPassword: String,
        @Field("withOtp") withOtp: Boolean
    ): LoginResult_V_1_0

    @FormUrlEncoded
    @POST("{year}/rest/membership/confirmUserRegistrationWithOtp")
    suspend fun confirmUserRegistrationWithOtp(
        @Path("year") year: Int,
        @Field("userEmail") userEmail: String,
        @Field("oneTimePassword") oneTimePassword: String
    ): MembershipResult_V_1_0

    @FormUrlEncoded
    @POST("{year}/rest/membership/sendConfirmationCodeWithOtp")
    suspend fun sendConfirmationCodeWithOtp(
        @Path("year") year: Int,
        @Field("userEmail") userEmail: String
    ): MembershipResult_V_1_0

    /**
     * documentType defaults to the DATENSCHUTZ literal. Kotlin fills in that default, so the field
     * is still sent when the caller omits it.
     */
    @FormUrlEncoded
    @POST("{year}/rest/membership/setAgreement")
    suspend fun setAgreement(
        @Path("year") year: Int,
        @Field("documentType") documentType: String = "DATENSCHUTZ"
    ): MembershipResult_V_1_0

    /**
     * The Kotlin name recoverPassword maps to the sendPasswordRecoverEmail endpoint, and the email
     * goes as a form field.
     */
    @FormUrlEncoded
    @POST("{year}/rest/membership/sendPasswordRecoverEmail")
    suspend fun recoverPassword(@Path("year") year: Int, @Field("userEmail") userEmail: String): MembershipResult_V_1_0

    /**
     * Posts buhlTicket and twoFactorToken as form fields and answers with the same
     * LoginResult_V_1_0 type as loginUser.
     */
    @FormUrlEncoded
    @POST("{year}/rest/membership/twoFactorVerifyToken")
    suspend fun twoFactorVerifyToken(
        @Path("year") year: Int,
        @Field("buhlTicket") buhlTicket: String,
        @Field("twoFactorToken") twoFactorToken: String
    ):
        LoginResult_V_1_0
}
