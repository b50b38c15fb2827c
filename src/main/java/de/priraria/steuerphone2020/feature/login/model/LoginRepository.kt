/*
 * Forwards each repository call to MembershipService_V_1_0, prepending the server year to the
 * arguments, and returns the service's result as is, with no mapping, caching or error handling.
 * Exceptions from the services reach the caller unchanged. The push-token path is the only one
 * with state: it reads and writes the last uploaded token in ISecureSharedPreferences so that
 * repeat uploads are skipped.
 */
package de.priraria.steuerphone2020.feature.login.model

import de.priraria.steuerphone2020.global.network.endpoint.MembershipService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * Every request passes 2020.taxYearToServerYear(), so all calls target that one tax year whatever
 * the caller does.
 */
class LoginRepository(
    private val membershipService: MembershipService_V_1_0,
    private val pushServiceV10: PushService_V_1_0,
    private val secureSharedPreferences: ISecureSharedPreferences
) : ILoginRepository {

    override suspend fun checkUniqueEmailAndGetUserInformationResult(email: String): CheckUniqueEmailAndGetUserInformationResult_V_1_0 =
        membershipService.checkUniqueEmailAndGetUserInformation(
            2020.taxYearToServerYear(),
            email
        )


    override suspend fun loginUser(email: String, password: String): LoginResult_V_1_0 =
        membershipService.loginUser(2020.taxYearToServerYear(), email, password)

    /**
     * The ticket and token are passed through unchanged; this repository neither stores nor reads
     * the ticket.
     */
    override suspend fun twoFactorVerifyToken(buhlTicket: String, twoFactorToken: String): LoginResult_V_1_0 =
        membershipService.twoFactorVerifyToken(2020.taxYearToServerYear(), buhlTicket, twoFactorToken)

    override suspend fun recoverPassword(email: String): MembershipResult_V_1_0 =
        membershipService.recoverPassword(2020.taxYearToServerYear(), email)


    /**
     * Unlike the other calls, this one passes a fixed true as a fourth argument to the service.
     */
    override suspend fun registerAndLoginUser(email: String, password: String): LoginResult_V_1_0 =
        membershipService.registerAndLoginUser(2020.taxYearToServerYear(), email, password, true)

    override suspend fun setAgreement(): MembershipResult_V_1_0 =
        membershipService.setAgreement(2020.taxYearToServerYear())

    /**
     * The interface name and the service name differ; this calls sendConfirmationCodeWithOtp.
     */
    override suspend fun sendEMailWithOtp(email: String): MembershipResult_V_1_0 =
        membershipService.sendConfirmationCodeWithOtp(2020.taxYearToServerYear(), email)

    override suspend fun confirmUserRegistrationWithOtp(email: String, code: String): MembershipResult_V_1_0 =
        membershipService.confirmUserRegistrationWithOtp(2020.taxYearToServerYear(), email, code)

    /**
     * Leaves the stored push token untouched, so a later pushTokenIfNecessary call with the same
     * token still skips the upload.
     */
    override suspend fun logoutUser(): ResultResponse_V_1_0 =
        membershipService.logoutUser(2020.taxYearToServerYear())

    override suspend fun getUserInformation(): MembershipResult_V_1_0 =
        membershipService.getUserInformation(2020.taxYearToServerYear())

    override suspend fun pushTokenIfNecessary(token: String): ResultResponse_V_1_0? {
        // For example, with "a" stored, a call with "a" returns null and makes no network call,
        // while a call with "b" uploads "b", stores it and returns the service result.
        return if(secureSharedPreferences.getToken() == token) {
            // token not needs update
            null
        } else {
            // update token
            val result = pushServiceV10.pushToken(token = token)
            secureSharedPreferences.storeToken(token)
            // The new token is stored only after pushToken returns. If the push throws, nothing is
            // saved, so a later call with the same token pushes again.
            result
        }
    }
}
