/*
 * Room stores a document's MetadataBase1 as one JSON text column through Gson and reads it back;
 * null stays null.
 */
package de.priraria.box.database.entities

import androidx.room.TypeConverter
import de.priraria.scanner.core.entities.MetadataBase1
import json.GsonProvider

/**
 * The scan's base metadata, stored as JSON.
 */
class MetaDataConverter {
    @TypeConverter
    fun metadataToJson(metadata: MetadataBase1?): String? = metadata?.let { GsonProvider.gson.toJson(it) }

    @TypeConverter
    fun jsonToMetadata(json: String?): MetadataBase1? = json?.let { GsonProvider.gson.fromJson(it, MetadataBase1::class.java) }
}
