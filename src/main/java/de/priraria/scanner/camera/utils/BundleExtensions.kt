/*
 * Reads Parcelable and Serializable values from a Bundle on every API level, returning null when
 * the key is absent. From API 33 the typed getter with the class is used. Older versions use the
 * deprecated untyped getter and cast the result to the reified `T`, so a value of a different type
 * throws `ClassCastException` there.
 */
package de.priraria.scanner.camera.utils

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    if (containsKey(key))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getParcelable(key, clazz)
        else
            getParcelable<Parcelable>(
                key
            ) as T?
    else null

@Suppress("DEPRECATION")
inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String?, clazz: Class<T>): T? =
    if (containsKey(key))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getSerializable(key, clazz)
        else
            getSerializable(
                key
            ) as T?
    else null
