package preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's private data: the login token, the email of the last login, the quick-login
 * credentials of each account, and the question-mode switch. Kept encrypted
 * (EncryptedSharedPreferences under a master key of the device's key store).
 */
@Singleton
class SecureSharedPreferences @Inject constructor(@ApplicationContext context: Context) {
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /** The stored login token, or null. */
    val token: String? get() = prefs.getString(TOKEN, null)

    fun getStoredToken(): String? = token

    /** When the assessment reminder notification was sent, or null while none was. */
    fun getNotificationSent(): String? = prefs.getString(NOTIFICATION_SENT, null)

    fun storeToken(token: String?) = prefs.edit().putString(TOKEN, token).apply()

    /** The email of the last login. */
    fun getLastEmail(): String? = prefs.getString(USER_EMAIL, null)

    fun getEmail(): String? = getLastEmail()

    fun getUserEmail(): String? = getLastEmail()

    fun setUserEmail(email: String) = prefs.edit().putString(USER_EMAIL, email).apply()

    fun isQuestionModeOn(): Boolean = prefs.getBoolean(QUESTION_MODE, false)

    fun setQuestionModeOn(on: Boolean) = prefs.edit().putBoolean(QUESTION_MODE, on).apply()

    /** The stored credentials of the account [email] (quick login). */
    fun forAccount(email: String) = AccountCredentials(prefs, email)

    fun forEmail(email: String) = forAccount(email)

    /** The accounts whose credentials are stored: e-mail to password. */
    fun accounts(): Map<String, String> = prefs.all.filterKeys { it.startsWith(ACCOUNT_PREFIX) }
        .map { (key, password) -> key.removePrefix(ACCOUNT_PREFIX) to password.toString() }.toMap()

    class AccountCredentials internal constructor(private val prefs: SharedPreferences, private val account: String) {
        val password: String? get() = prefs.getString(ACCOUNT_PREFIX + account, null)

        fun saveCredentials(email: String, password: String) =
            prefs.edit().putString(ACCOUNT_PREFIX + email, password).putString(USER_EMAIL, email).apply()

        fun save(email: String, password: String) = saveCredentials(email, password)
    }

    private companion object {
        const val NAME = "secure_shared_preferences"
        const val TOKEN = "TOKEN"
        const val USER_EMAIL = "USER_EMAIL"
        const val QUESTION_MODE = "QUESTION_MODE"
        const val NOTIFICATION_SENT = "NOTIFICATION_SENT"
        const val ACCOUNT_PREFIX = "ACCOUNT_"
    }
}
