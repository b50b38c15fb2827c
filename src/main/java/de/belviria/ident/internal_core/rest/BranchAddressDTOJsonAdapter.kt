/*
 * Serializes BranchAddressDTO as a flat JSON object of four string fields, city, street,
 * streetNumber and zip, all handled by one string adapter taken from Moshi at construction.
 * Deserialization walks the object's keys, stores each match in a local, skips anything
 * unrecognised, and builds the DTO once endObject succeeds.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BranchAddressDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BranchAddressDTO>() {
    /**
     * Indices 0 to 3 follow this order, so zip selects branch 3; new keys need matching positions
     * here and in the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city", "street",
        "streetNumber", "zip")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "city")

    override fun fromJson(reader: JsonReader): BranchAddressDTO {
        var city: String? = null
        var street: String? = null
        var streetNumber: String? = null
        var zip: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> city = stringAdapter.fromJson(reader)
                1 -> street = stringAdapter.fromJson(reader)
                2 -> streetNumber = stringAdapter.fromJson(reader)
                3 -> zip = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BranchAddressDTO(
            city,
            street,
            streetNumber,
            zip
        )
    }

    /**
     * Output field order is fixed as city, street, streetNumber, zip, regardless of the order
     * read.
     */
    override fun toJson(writer: JsonWriter, value_: BranchAddressDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("streetNumber")
        stringAdapter.toJson(writer, value_.streetNumber)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 equals 21 prefix characters plus 16 for the type name plus the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("BranchAddressDTO").append(')')
        }
    }
}
