package de.priraria.box.database.entities

import androidx.room.TypeConverter
import java.util.UUID

/**
 * Document ids are stored as their text form, the form the field tables refer to them by.
 */
class ValueConverters {
    @TypeConverter
    fun uuidToString(uuid: UUID?): String? = uuid?.toString()

    @TypeConverter
    fun stringToUuid(value: String?): UUID? = value?.let { UUID.fromString(it) }
}
