package de.priraria.steuerphone2020.global.util

/**
 * Credentials and biometric flags are stored per email address. Pending order ids are stored per
 * tax year, and the pending getters may return null.
 */
interface ISecureSharedPreferences {
    fun getEmail(): String?
    fun getPassword(email: String): String?
    fun clearAll()
    fun clearCredentials()
    fun storeEmail(email: String): ISecureSharedPreferences
    fun storePassword(email: String, password: String): ISecureSharedPreferences
    fun isBiometricEnabled(email: String): Boolean
    fun storeBiometricEnabled(
        email: String,
        isBiometricEnabled: Boolean
    ): ISecureSharedPreferences

    fun isBiometricFirstTime(email: String): Boolean
    fun storeToken(token: String): ISecureSharedPreferences
    fun getToken(): String?
    fun storePendingPostIdent(caseId: String?)
    fun getPendingPostIdent(): String?
    fun storePendingTransactionOrderId(taxYear: Int, orderId: String?): Unit
    fun getPendingTransactionOrderId(taxYear: Int): String?
    fun setPostIdentSuccessPopupShown(shown: Boolean): Unit
    fun getPostIdentSuccessPopupShown(): Boolean
}
