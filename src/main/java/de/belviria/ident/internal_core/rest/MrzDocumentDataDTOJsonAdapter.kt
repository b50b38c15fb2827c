/*
 * Maps MrzDocumentDataDTO to and from a flat JSON object of nine keys, seven holding strings and
 * two holding integers. One String adapter and one Integer adapter are fetched from Moshi once and
 * reused for every field of that type. fromJson collects values into locals as the keys arrive, in
 * any order, and builds the DTO after the closing brace. toJson writes the nine keys in the same
 * order as the options list.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MrzDocumentDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MrzDocumentDataDTO>() {

    /**
     * The position of each name is the number that selectName returns, so "number" at index 4
     * reaches branch 4. Adding a key means appending it here and adding a when branch with the
     * next index.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "countryCodeICAO",
                    "countryCode",
                    "typeCodeOriginal",
                    "typeCandidatesCodePDC",
                    "number",
                    "numberCheckDigit",
                    "expiryDateOriginal",
                    "expiryDate",
                    "expiryDateCheckDigit"
            )

    /**
     * One adapter serves all seven String fields because they share a type and none carries a
     * qualifier annotation, so the emptySet() holds for each of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "countryCodeICAO")

    /**
     * Shared by numberCheckDigit and expiryDateCheckDigit. The boxed Integer type lets a JSON null
     * come back as null where a primitive int adapter would fail.
     */
    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "numberCheckDigit")

    override fun fromJson(reader: JsonReader): MrzDocumentDataDTO {
        var countryCodeICAO: String? = null
        var countryCode: String? = null
        var typeCodeOriginal: String? = null
        var typeCandidatesCodePDC: String? = null
        var number: String? = null
        var numberCheckDigit: Int? = null
        var expiryDateOriginal: String? = null
        var expiryDate: String? = null
        var expiryDateCheckDigit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name yields -1 and its value is skipped whole, even a nested object. A
            // name that appears twice overwrites its local, so the last value wins.
            when (reader.selectName(options)) {
                0 -> countryCodeICAO = stringAdapter.fromJson(reader)
                1 -> countryCode = stringAdapter.fromJson(reader)
                2 -> typeCodeOriginal = stringAdapter.fromJson(reader)
                3 -> typeCandidatesCodePDC = stringAdapter.fromJson(reader)
                4 -> number = stringAdapter.fromJson(reader)
                5 -> numberCheckDigit = integerAdapter.fromJson(reader)
                6 -> expiryDateOriginal = stringAdapter.fromJson(reader)
                7 -> expiryDate = stringAdapter.fromJson(reader)
                8 -> expiryDateCheckDigit = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace. Keys that never appeared stay null in the
        // constructed DTO.
        reader.endObject()
        return MrzDocumentDataDTO(
                countryCodeICAO = countryCodeICAO,
                countryCode = countryCode,
                typeCodeOriginal = typeCodeOriginal,
                typeCandidatesCodePDC = typeCandidatesCodePDC,
                number = number,
                numberCheckDigit = numberCheckDigit,
                expiryDateOriginal = expiryDateOriginal,
                expiryDate = expiryDate,
                expiryDateCheckDigit = expiryDateCheckDigit
        )
    }

    override fun toJson(writer: JsonWriter, value: MrzDocumentDataDTO?) {
        // A null DTO is rejected outright instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countryCodeICAO")
        stringAdapter.toJson(writer, value.countryCodeICAO)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("typeCodeOriginal")
        stringAdapter.toJson(writer, value.typeCodeOriginal)
        writer.name("typeCandidatesCodePDC")
        stringAdapter.toJson(writer, value.typeCandidatesCodePDC)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.name("numberCheckDigit")
        integerAdapter.toJson(writer, value.numberCheckDigit)
        writer.name("expiryDateOriginal")
        stringAdapter.toJson(writer, value.expiryDateOriginal)
        writer.name("expiryDate")
        stringAdapter.toJson(writer, value.expiryDate)
        writer.name("expiryDateCheckDigit")
        integerAdapter.toJson(writer, value.expiryDateCheckDigit)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 40 matches the label: 21 prefix characters, 18 for MrzDocumentDataDTO
        // and 1 for the parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("MrzDocumentDataDTO").append(')')
        }
    }
}
