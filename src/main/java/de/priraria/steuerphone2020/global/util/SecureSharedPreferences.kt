/*
 * Keeps login and app state in an encrypted SharedPreferences file: the email, a password per
 * email, biometric flags per email, a token, pending order ids per tax year and post-ident state.
 * The store is opened once in the constructor. When the context is null the store is null, so
 * every read returns its default and every write does nothing. The store methods that return this
 * can be chained. Some writes use commit, which finishes writing before returning; others use
 * apply, which writes in the background.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecureSharedPreferences(ctx: Context?) : ISecureSharedPreferences {
    /**
     * Key names are encrypted deterministically with AES256_SIV, so the same name always maps to
     * the same stored entry and lookups work; values use AES256_GCM under a master key kept in the
     * Android Keystore.
     */
    private val sharedPreferences: SharedPreferences? = when {
        ctx != null -> {
            val masterKey = MasterKey.Builder(ctx)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            EncryptedSharedPreferences.create(
                ctx,
                "BuhlSecureSharedPref",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
        else -> null
    }

    override fun clearAll() {
        sharedPreferences?.edit()?.clear()?.apply()
    }

    /**
     * Only the email entry is removed; passwords, biometric flags and the token stay until
     * clearAll.
     */
    override fun clearCredentials() {
        sharedPreferences?.edit()?.remove(EMAIL)?.apply()
    }

    override fun getEmail(): String? =
        sharedPreferences?.getString(EMAIL, null)

    override fun storeEmail(
        email: String
    ): SecureSharedPreferences {
        sharedPreferences?.edit()?.putString(EMAIL, email)?.commit()
        return this
    }

    /**
     * The password's key is the email string itself, so each email has its own password entry.
     */
    override fun getPassword(
        email: String
    ): String? =
        sharedPreferences?.getString(email, null)

    override fun storePassword(
        email: String,
        password: String
    ): SecureSharedPreferences {
        sharedPreferences?.edit()?.putString(email, password)?.commit()
        return this
    }

    /**
     * A null email gives false without touching the store; otherwise the key is the biometric
     * prefix followed by the email.
     */
    override fun isBiometricEnabled(
        email: String?
    ): Boolean {
        return email?.let {
            sharedPreferences?.getBoolean(BIOMETRIC + it, false)
        } ?: false
    }

    override fun storeBiometricEnabled(
        email: String,
        isBiometricEnabled: Boolean
    ): SecureSharedPreferences {
        sharedPreferences?.edit()?.putBoolean(BIOMETRIC + email, isBiometricEnabled)?.apply()
        return this
    }

    /**
     * Reads and consumes the flag: the first call for a key returns true and stores false, so
     * every later call returns false. A null email is joined as the text null, so all null callers
     * share one key.
     */
    override fun isBiometricFirstTime(
        email: String?
    ): Boolean {
        val key = BIOMETRIC_FIRST_TIME + email
        val isFirstTime = sharedPreferences?.getBoolean(key, true) ?: true

        if (isFirstTime) {
            sharedPreferences?.edit()?.putBoolean(key, false)?.apply()
        }
        return isFirstTime
    }

    override fun storePendingTransactionOrderId(taxYear: Int, orderId: String?) {
        sharedPreferences?.edit()
            ?.putString(getPendingTransactionPreferencesKey(taxYear), orderId)
            ?.apply()
    }

    override fun getPendingTransactionOrderId(taxYear: Int): String? =
        sharedPreferences?.getString(getPendingTransactionPreferencesKey(taxYear), null)

    override fun storePendingPostIdent(caseId: String?) {
        sharedPreferences?.edit()?.putString(PENDING_POSTIDENTTIFICATION, caseId)?.commit()
    }

    override fun getPendingPostIdent(): String? =
        sharedPreferences?.getString(PENDING_POSTIDENTTIFICATION, null)

    override fun setPostIdentSuccessPopupShown(shown: Boolean) {
        sharedPreferences
            ?.edit()
            ?.putBoolean(PENDING_POSTIDENTTIFICATION_SUCCESS_POPUP_SHOWN, shown)
            ?.apply()
    }

    override fun getPostIdentSuccessPopupShown(): Boolean =
        sharedPreferences?.getBoolean(PENDING_POSTIDENTTIFICATION_SUCCESS_POPUP_SHOWN, false)
            ?: false

    override fun storeToken(token: String): ISecureSharedPreferences {
        sharedPreferences?.edit()?.putString(TOKEN, token)?.apply()
        return this
    }

    override fun getToken(): String? =
        sharedPreferences?.getString(TOKEN, null)

    /**
     * Each tax year gets its own entry by appending the year's digits to the prefix with no
     * separator.
     */
    private fun getPendingTransactionPreferencesKey(taxYear: Int): String =
        "$PENDING_TRANSACTION_ORDER_ID$taxYear"

    companion object {
        private const val EMAIL = "email"
        private const val BIOMETRIC = "biometric"
        private const val BIOMETRIC_FIRST_TIME = "biometric_first_time"
        private const val TOKEN = "token"
        private const val PENDING_TRANSACTION_ORDER_ID = "pending_transaction_order_id"
        private const val PENDING_POSTIDENTTIFICATION = "pending_postidentification"
        private const val PENDING_POSTIDENTTIFICATION_SUCCESS_POPUP_SHOWN =
            "pending_postidentification_success_popup_shown"
    }
}
