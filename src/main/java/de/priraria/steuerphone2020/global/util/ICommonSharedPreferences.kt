/*
 * Declares a key-value store over the common preferences file; each getter needs a non-null
 * default and returns a non-null value.
 */
package de.priraria.steuerphone2020.global.util

import android.content.SharedPreferences

/**
 * The app's "common" preferences file. Writes return this so calls can be chained; doItInstantly
 * writes to disk before returning.
 */
interface ICommonSharedPreferences {
    /**
     * May be null, so callers must handle a missing preferences object.
     */
    fun getSharedPref(): SharedPreferences?

    fun remove(key: String, doItInstantly: Boolean = false): ICommonSharedPreferences

    /**
     * Accepts a null value, but getString still needs a non-null default.
     */
    fun storeString(key: String, value: String?, doItInstantly: Boolean = false): ICommonSharedPreferences

    fun getString(key: String, defaultValue: String): String

    fun storeBoolean(key: String, value: Boolean, doItInstantly: Boolean = false): ICommonSharedPreferences

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun storeInt(key: String, value: Int, doItInstantly: Boolean = false): ICommonSharedPreferences

    fun getInt(key: String, defaultValue: Int): Int

    fun storeLong(key: String, value: Long, doItInstantly: Boolean = false): ICommonSharedPreferences

    fun getLong(key: String, defaultValue: Long): Long
}
