/*
 * Room uses these pairs for every column of these enum types. Each pair must read back what it
 * writes, and null stays null.
 */
package de.priraria.box.database

import androidx.room.TypeConverter
import de.priraria.api.endpoints.dms.types.FieldType
import de.priraria.box.database.types.CreationExpert
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.DocumentTagStatus
import de.priraria.box.database.types.DocumentUploadErrorResponseMessage
import de.priraria.box.database.types.ExtractFieldType

/**
 * The box's enum columns: statuses by their stored number, the others by name.
 */
class RoomTypeConverters {
    @TypeConverter
    fun statusToInt(status: DocumentStatus?): Int? = status?.databaseValue

    /**
     * A stored number that matches no status reads as null.
     */
    @TypeConverter
    fun intToStatus(value: Int?): DocumentStatus? = value?.let { v -> DocumentStatus.entries.firstOrNull { it.databaseValue == v } }

    @TypeConverter
    fun tagStatusToInt(status: DocumentTagStatus?): Int? = status?.databaseValue

    @TypeConverter
    fun intToTagStatus(value: Int?): DocumentTagStatus? = value?.let { DocumentTagStatus.of(it) }

    @TypeConverter
    fun expertToString(expert: CreationExpert?): String? = expert?.name

    @TypeConverter
    fun stringToExpert(name: String?): CreationExpert? = name?.let { CreationExpert.of(it) }

    /**
     * Stored by constant name, so a stored name that matches no constant reads back as null.
     */
    @TypeConverter
    fun errorMessageToString(message: DocumentUploadErrorResponseMessage?): String? = message?.name

    @TypeConverter
    fun stringToErrorMessage(name: String?): DocumentUploadErrorResponseMessage? =
        name?.let { n -> DocumentUploadErrorResponseMessage.entries.firstOrNull { it.name == n } }

    @TypeConverter
    fun fieldTypeToString(type: ExtractFieldType?): String? = type?.name

    /**
     * Unlike the error message, an unknown name reads as UNKNOWN, not null.
     */
    @TypeConverter
    fun stringToFieldType(name: String?): ExtractFieldType? =
        name?.let { n -> ExtractFieldType.entries.firstOrNull { it.name == n } ?: ExtractFieldType.UNKNOWN }

    /**
     * Uses the server's name for the type, not the constant name. An unknown name reads as
     * Unknown.
     */
    @TypeConverter
    fun dataTypeToString(type: FieldType?): String? = type?.serverName

    @TypeConverter
    fun stringToDataType(name: String?): FieldType? =
        name?.let { n -> FieldType.entries.firstOrNull { it.serverName == n } ?: FieldType.Unknown }
}
