/*
 * Declares the suspend calls for the login and membership flow: email check, login, two-factor
 * verify, register, password recovery, OTP confirmation, agreement, logout, user info and
 * push-token upload, each returning a versioned result type.
 */
package de.priraria.steuerphone2020.feature.login.model

import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

interface ILoginRepository {
    suspend fun checkUniqueEmailAndGetUserInformationResult(email: String): CheckUniqueEmailAndGetUserInformationResult_V_1_0
    suspend fun loginUser(email: String, password: String): LoginResult_V_1_0
    suspend fun twoFactorVerifyToken(buhlTicket: String, twoFactorToken: String): LoginResult_V_1_0
    suspend fun recoverPassword(email: String): MembershipResult_V_1_0
    suspend fun registerAndLoginUser(email: String, password: String): LoginResult_V_1_0
    suspend fun setAgreement(): MembershipResult_V_1_0
    suspend fun sendEMailWithOtp(email: String): MembershipResult_V_1_0
    suspend fun confirmUserRegistrationWithOtp(email: String, code: String): MembershipResult_V_1_0
    suspend fun logoutUser(): ResultResponse_V_1_0
    suspend fun getUserInformation(): MembershipResult_V_1_0
    /**
     * Only this call's result is nullable; the shown implementation returns null when the token
     * equals the stored one and no request is sent.
     */
    suspend fun pushTokenIfNecessary(token: String): ResultResponse_V_1_0?
}
