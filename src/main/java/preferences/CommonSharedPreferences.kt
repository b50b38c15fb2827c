/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences file. Each write
 * uses its own editor and apply(), so the new value is readable at once while the disk write
 * happens later.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's plain (not secret) settings and counters, in one SharedPreferences file.
 */
@Singleton
class CommonSharedPreferences @Inject constructor(@ApplicationContext context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * With no value given, this stores false, unlike putBoolean, which needs one.
     */
    fun setBoolean(key: String, value: Boolean = false) = putBoolean(key, value)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    /**
     * A null value removes the key, as SharedPreferences does for putString with null.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /** Sets the counter [key] back to 0. */
    fun resetCounter(key: String) = putInt(key, 0)

    private companion object {
        const val NAME = "common_shared_preferences"
    }
}
