/*
 * Converts certificate objects to and from JSON objects with the keys issuerName, issuerUrl,
 * subjectName, subjectUrl, termsOfUsage, purpose and validity. The six text fields share one
 * String adapter, and validity goes through a nested adapter; both come from the Moshi instance
 * given to the constructor. Reading stores each value in a local variable and skips unknown keys.
 * The object is built only after the JSON object closes, and reading throws if any text field is
 * absent or null, while validity may be absent or null. Writing emits all seven keys in a fixed
 * order.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Apart from its key table and two delegate adapters it keeps no state between calls, so each
 * fromJson or toJson call works only on its own local variables.
 */
internal class EidCertificateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EidCertificateDto>() {
    /**
     * The position of each key here is the branch number that selectName returns in fromJson, so
     * reordering these strings without reordering the branches would assign values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("issuerName", "issuerUrl",
            "subjectName", "subjectUrl", "termsOfUsage", "purpose", "validity")

    /**
     * This single String adapter is reused for all six text fields; the trailing field name passed
     * to Moshi does not limit it to issuerName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "issuerName")

    private val validityAdapter: JsonAdapter<EidValidityDto> = moshi.adapter(EidValidityDto::class.java,
            emptySet(), "validity")

    /**
     * Parses one JSON object; if a key appears twice, the later value overwrites the earlier one
     * because each branch simply reassigns its local variable.
     */
    override fun fromJson(reader: JsonReader): EidCertificateDto {
        var _reader_issuerName: String? = null
        var _reader_issuerUrl: String? = null
        var _reader_subjectName: String? = null
        var _reader_subjectUrl: String? = null
        var _reader_termsOfUsage: String? = null
        var _reader_purpose: String? = null
        var _reader_validity: EidValidityDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table,
            // which leaves that name unconsumed for the skip branch below.
            when (reader.selectName(options)) {
                // An explicit JSON null in a text field fails here at once, naming the field,
                // before the rest of the object is read.
                0 -> _reader_issuerName = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("issuerName", "issuerName", reader)

                1 -> _reader_issuerUrl = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("issuerUrl", "issuerUrl", reader)

                2 -> _reader_subjectName = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("subjectName", "subjectName", reader)

                3 -> _reader_subjectUrl = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("subjectUrl", "subjectUrl", reader)

                4 -> _reader_termsOfUsage = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("termsOfUsage", "termsOfUsage", reader)

                5 -> _reader_purpose = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "purpose", "purpose", reader)

                // Unlike the text fields, validity accepts null, so {"validity": null} and an
                // absent validity key both leave it null.
                6 -> _reader_validity = validityAdapter.fromJson(reader)

                -1 -> {
                    // Both calls are needed: skipName consumes the unknown key and skipValue
                    // discards its whole value, including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after endObject, in the nested order below, so an object
        // lacking both issuerUrl and purpose reports issuerUrl, the first gap found.
        reader.endObject()
        val eidCertificateDto: EidCertificateDto
        val _reader_issuerName_ = _reader_issuerName
        if (_reader_issuerName_ != null) {
            val _reader_issuerUrl_ = _reader_issuerUrl
            if (_reader_issuerUrl_ != null) {
                val _reader_subjectName_ = _reader_subjectName
                if (_reader_subjectName_ != null) {
                    val _reader_subjectUrl_ = _reader_subjectUrl
                    if (_reader_subjectUrl_ != null) {
                        val _reader_termsOfUsage_ = _reader_termsOfUsage
                        if (_reader_termsOfUsage_ != null) {
                            val _reader_purpose_ = _reader_purpose
                            if (_reader_purpose_ != null) {
                                // This is reached only when all six text locals are non-null;
                                // validity is passed exactly as read, possibly null.
                                eidCertificateDto = EidCertificateDto(_reader_issuerName_,
                                        _reader_issuerUrl_, _reader_subjectName_, _reader_subjectUrl_,
                                        _reader_termsOfUsage_, _reader_purpose_, _reader_validity)
                            } else {
                                throw Util.missingProperty("purpose", "purpose", reader)
                            }
                        } else {
                            throw Util.missingProperty("termsOfUsage", "termsOfUsage", reader)
                        }
                    } else {
                        throw Util.missingProperty("subjectUrl", "subjectUrl", reader)
                    }
                } else {
                    throw Util.missingProperty("subjectName", "subjectName", reader)
                }
            } else {
                throw Util.missingProperty("issuerUrl", "issuerUrl", reader)
            }
        } else {
            throw Util.missingProperty("issuerName", "issuerName", reader)
        }
        return eidCertificateDto
    }

    /**
     * Writes the keys in the same order as the options table; a null top-level value is rejected
     * instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: EidCertificateDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("issuerName")
        stringAdapter.toJson(writer, value_.issuerName)
        writer.name("issuerUrl")
        stringAdapter.toJson(writer, value_.issuerUrl)
        writer.name("subjectName")
        stringAdapter.toJson(writer, value_.subjectName)
        writer.name("subjectUrl")
        stringAdapter.toJson(writer, value_.subjectUrl)
        writer.name("termsOfUsage")
        stringAdapter.toJson(writer, value_.termsOfUsage)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.name("validity")
        validityAdapter.toJson(writer, value_.validity)
        writer.endObject()
    }

    /**
     * The capacity of 39 matches the length of the fixed text built below, so the builder never
     * grows.
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("EidCertificateDto").append(')')
        }
    }
}
