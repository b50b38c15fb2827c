/*
 * Room type converters; null passes through as null in every direction.
 */
package de.priraria.box.database

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import java.util.Date
import json.GsonProvider

/**
 * Plain value columns: dates as epoch milliseconds, string lists as JSON arrays.
 */
class Converters {
    @TypeConverter
    fun dateToLong(date: Date?): Long? = date?.time

    @TypeConverter
    fun longToDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun stringListToJson(list: List<String>?): String? = list?.let { GsonProvider.gson.toJson(it) }

    /**
     * The TypeToken keeps the element type List<String> available to Gson at run time, which a
     * plain List class could not do.
     */
    @TypeConverter
    fun jsonToStringList(json: String?): List<String>? =
        json?.let { GsonProvider.gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }
}
