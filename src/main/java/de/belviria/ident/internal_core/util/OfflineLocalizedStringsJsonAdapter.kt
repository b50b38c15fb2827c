/*
 * Converts OfflineLocalizedStrings to and from a JSON object whose single key "map" holds a
 * string-to-string object. Unknown keys are skipped. A missing or null "map" throws, and writing a
 * null value throws too.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OfflineLocalizedStringsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OfflineLocalizedStrings>() {

    /**
     * "map" is the only recognized key, so selectName returns 0 for it and -1 for everything else.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("map")

    /**
     * The parameterized type keeps the String key and value types that Map::class.java alone would
     * lose to erasure, so Moshi supplies a map adapter that reads and writes string values.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "map",
        )

    /**
     * The capacity 45 is the exact result length: 21 characters of prefix, 23 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("OfflineLocalizedStrings").append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineLocalizedStrings {
        reader.beginObject()

        var map: Map<String, String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                // A repeated "map" key replaces the earlier map instead of merging the two. An
                // explicit null throws.
                0 -> map = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "map",
                    "map",
                    reader,
                )
            }
        }
        reader.endObject()

        // An object with no "map" key, such as {}, throws a missing-property error here.
        return OfflineLocalizedStrings(
            map = map ?: throw Util.missingProperty("map", "map", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineLocalizedStrings?) {
        // Throws for null instead of writing JSON null. Wrap the adapter with nullSafe() to allow
        // it.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("map")
        mapAdapter.toJson(writer, value.map)
        writer.endObject()
    }
}
