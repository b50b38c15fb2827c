/*
 * Converts MachinePhaseGeneralFeaturesDTO to and from a JSON object with the single key "mrz".
 * fromJson accepts an empty object, a missing key or a null "mrz" value, and in each case yields a
 * DTO whose mrz is null. toJson always writes the "mrz" key and leaves its value to the MrzDTO
 * adapter.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MachinePhaseGeneralFeaturesDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MachinePhaseGeneralFeaturesDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("mrz")

    private val mrzAdapter: JsonAdapter<MrzDTO?> = moshi.adapter(MrzDTO::class.java,
            emptySet(), "mrz")

    override fun fromJson(reader: JsonReader): MachinePhaseGeneralFeaturesDTO {
        var mrz: MrzDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "mrz" is repeated, the last value read is kept, and a nested MrzDTO parse
                // error propagates out of this call.
                0 -> mrz = mrzAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MachinePhaseGeneralFeaturesDTO(mrz)
    }

    override fun toJson(writer: JsonWriter, value_: MachinePhaseGeneralFeaturesDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mrz")
        mrzAdapter.toJson(writer, value_.mrz)
        writer.endObject()
    }

    /**
     * 52 is the exact length: 21 for the prefix, 30 for "MachinePhaseGeneralFeaturesDTO" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MachinePhaseGeneralFeaturesDTO").append(')')
    }
}
