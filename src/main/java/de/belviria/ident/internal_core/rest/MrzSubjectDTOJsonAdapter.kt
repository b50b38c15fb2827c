/*
 * Converts MrzSubjectDTO to and from a JSON object with Moshi, using five string keys and one
 * integer key. Reading matches each key against options and stores its value in a local variable,
 * so keys may come in any order. Keys that are absent leave their field null, and keys that are
 * not listed are skipped. Writing emits all six keys in one fixed order through the same two
 * shared adapters.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MrzSubjectDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MrzSubjectDTO>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "firstNames",
            "birthDateOriginal",
            "birthDate",
            "birthDateCheckDigit",
            "nationalityCodeICAO",
            "nationalityCode",
        )

    /**
     * One adapter serves all five string fields; it is typed nullable because a JSON null is
     * passed through as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstNames")

    /**
     * javaObjectType gives the boxed Integer class, so the adapter can return null where a
     * primitive int could not.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "numberCheckDigit")

    override fun fromJson(reader: JsonReader): MrzSubjectDTO {
        reader.beginObject()
        var firstNames: String? = null
        var birthDateOriginal: String? = null
        var birthDate: String? = null
        var birthDateCheckDigit: String? = null
        var nationalityCodeICAO: String? = null
        var nationalityCode: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options; both the name and its whole
                    // value, nested objects included, are skipped so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> firstNames = stringAdapter.fromJson(reader)
                1 -> birthDateOriginal = stringAdapter.fromJson(reader)
                2 -> birthDate = stringAdapter.fromJson(reader)
                3 -> birthDateCheckDigit = stringAdapter.fromJson(reader)
                4 -> nationalityCodeICAO = stringAdapter.fromJson(reader)
                5 -> nationalityCode = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional in the options order; any field never seen stays null.
        return MrzSubjectDTO(
            firstNames,
            birthDateOriginal,
            birthDate,
            birthDateCheckDigit,
            nationalityCodeICAO,
            nationalityCode,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MrzSubjectDTO?,
    ) {
        // A null value is rejected here; callers that need to write null must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstNames")
        stringAdapter.toJson(writer, value.firstNames)
        writer.name("birthDateOriginal")
        stringAdapter.toJson(writer, value.birthDateOriginal)
        writer.name("birthDate")
        stringAdapter.toJson(writer, value.birthDate)
        writer.name("birthDateCheckDigit")
        stringAdapter.toJson(writer, value.birthDateCheckDigit)
        writer.name("nationalityCodeICAO")
        stringAdapter.toJson(writer, value.nationalityCodeICAO)
        writer.name("nationalityCode")
        integerAdapter.toJson(writer, value.numberCheckDigit)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(").append("MrzSubjectDTO").append(')').toString()
}
