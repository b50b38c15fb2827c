/*
 * Wraps one private SharedPreferences file named common behind ICommonSharedPreferences with typed
 * getters and setters. Each setter opens its own editor and writes one value. It then either
 * commits synchronously or applies in the background, depending on doItInstantly, and returns this
 * so calls can be chained. A null context leaves the preferences null, which turns every write
 * into a no-op and makes every getter return its default.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context
import android.content.SharedPreferences

class CommonSharedPreferences(context: Context?): ICommonSharedPreferences {

    private val common = "common"
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private val sharedPreferences : SharedPreferences? = context?.getSharedPreferences(common, 0)

    override fun getSharedPref(): SharedPreferences? {
        return sharedPreferences
    }

    override fun remove(key: String, doItInstantly: Boolean): ICommonSharedPreferences {
        if (doItInstantly) {
            // commit blocks until the write reaches disk; apply returns at once and writes later,
            // while the in-memory value is already updated.
            sharedPreferences?.edit()?.remove(key)?.commit()
        } else {
            sharedPreferences?.edit()?.remove(key)?.apply()
        }
        return this
    }

    override fun storeString(
        key: String,
        value: String?,
        doItInstantly: Boolean
    ): ICommonSharedPreferences {
        if (doItInstantly) {
            sharedPreferences?.edit()?.putString(key, value)?.commit()
        } else {
            sharedPreferences?.edit()?.putString(key, value)?.apply()
        }
        return this
    }

    override fun getString(key: String, defaultValue: String): String {
        // The elvis covers null preferences; a key missing from the file already yields
        // defaultValue.
        return sharedPreferences?.getString(key, defaultValue) ?: defaultValue
    }

    override fun storeBoolean(
        key: String,
        value: Boolean,
        doItInstantly: Boolean
    ): ICommonSharedPreferences {
        if (doItInstantly) {
            sharedPreferences?.edit()?.putBoolean(key, value)?.commit()
        } else {
            sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
        }
        return this
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun storeInt(key: String, value: Int, doItInstantly: Boolean): ICommonSharedPreferences {
        if (doItInstantly) {
            sharedPreferences?.edit()?.putInt(key, value)?.commit()
        } else {
            sharedPreferences?.edit()?.putInt(key, value)?.apply()
        }
        return this
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun storeLong(key: String, value: Long, doItInstantly: Boolean): ICommonSharedPreferences {
        if (doItInstantly) {
            sharedPreferences?.edit()?.putLong(key, value)?.commit()
        } else {
            sharedPreferences?.edit()?.putLong(key, value)?.apply()
        }
        return this
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences?.getLong(key, defaultValue) ?: defaultValue
    }

    companion object{
        /**
         * Shared key string that callers pass to the typed store and get methods.
         */
        val USER_SHOULD_SEE_WELCOME_PAGE = "userShouldSeeWelcomePage"
    }
}
