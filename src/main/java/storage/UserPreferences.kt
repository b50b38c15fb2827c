package storage

import android.content.Context
import preferences.SecureSharedPreferences

/** What the app keeps of its user between starts: the e-mail of the last login. */
class UserPreferences(private val context: Context?) {

    /** Null without a context or before the first login. */
    fun lastUsedEmail(): String? = context?.let { SecureSharedPreferences(it).getLastEmail() }
}
