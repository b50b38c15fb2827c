/*
 * Parses field-type strings into an enum through Gson, mapping each plain name and its VAL_NULL_
 * variant to one constant.
 */
package de.priraria.box.database.types

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import logging.AppLogger

enum class ExtractFieldType {
    @SerializedName(value = "VAL_BOOL", alternate = ["VAL_NULL_BOOL"])
    BOOL,

    @SerializedName(value = "VAL_DATE", alternate = ["VAL_NULL_DATE"])
    DATE,

    @SerializedName(value = "VAL_NUM", alternate = ["VAL_NULL_NUM"])
    NUM,

    @SerializedName(value = "VAL_TEXT", alternate = ["VAL_NULL_TEXT"])
    TEXT,

    UNKNOWN;

    companion object {
        /**
         * The input is read as JSON, so a JSON string such as "VAL_NULL_NUM" gives NUM; an
         * unmatched name or null input gives UNKNOWN, and a parse error is logged and also gives
         * UNKNOWN.
         */
        fun of(value: String?): ExtractFieldType {
            return try {
                Gson().fromJson<ExtractFieldType>(
                    value,
                    object : TypeToken<ExtractFieldType>() {}.type
                ) ?: UNKNOWN
            } catch (e: Exception) {
                AppLogger.e(e)
                UNKNOWN
            }
        }
    }
}
