/*
 * Reads and writes StatusAndResultDTO as a JSON object. The nine string fields go through the DTO
 * constructor, while httpStatusCode, which the constructor lacks, is held in a local and assigned
 * to the inherited property afterwards. fromJson collects values by matched key and skips unknown
 * ones, and toJson writes all ten keys, ending with httpStatusCode.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusAndResultDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StatusAndResultDTO>() {
    /**
     * The ten names map to selectName indexes 0 to 9, matching the when branches; httpStatusCode
     * is index 9 and is the only name not passed to the constructor.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statusCode",
        "resultLevel1Code", "resultLevel2Code", "resultLevel3Code", "internalNote",
        "externalRemark", "startTime", "identificationTime", "doneTime", "httpStatusCode")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "statusCode")
    /**
     * Uses the primitive int type, unlike the boxed Int in SourceFactDTOJsonAdapter, and the
     * httpStatusCode branch below still checks for a null result.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "httpStatusCode")

    override fun fromJson(reader: JsonReader): StatusAndResultDTO {
        reader.beginObject()
        var statusCode: String? = null
        var resultLevel1Code: String? = null
        var resultLevel2Code: String? = null
        var resultLevel3Code: String? = null
        var internalNote: String? = null
        var externalRemark: String? = null
        var startTime: String? = null
        var identificationTime: String? = null
        var doneTime: String? = null
        // Stays null unless the key is present, which tells the step after construction whether to
        // override the inherited value.
        var httpStatusCode: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statusCode = stringAdapter.fromJson(reader)
                1 -> resultLevel1Code = stringAdapter.fromJson(reader)
                2 -> resultLevel2Code = stringAdapter.fromJson(reader)
                3 -> resultLevel3Code = stringAdapter.fromJson(reader)
                4 -> internalNote = stringAdapter.fromJson(reader)
                5 -> externalRemark = stringAdapter.fromJson(reader)
                6 -> startTime = stringAdapter.fromJson(reader)
                7 -> identificationTime = stringAdapter.fromJson(reader)
                8 -> doneTime = stringAdapter.fromJson(reader)
                9 -> {
                    // A null result fails the whole read with the exception Util.unexpectedNull
                    // builds for the httpStatusCode field at the reader's current path, rather
                    // than silently keeping the default.
                    httpStatusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpStatusCode",
                        "httpStatusCode", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep each value on its own parameter whatever the declaration order. For
        // {"httpStatusCode":404} the apply block sets 404; with the key absent, the elvis assigns
        // the property its own value.
        return StatusAndResultDTO(
            statusCode = statusCode,
            resultLevel1Code = resultLevel1Code,
            resultLevel2Code = resultLevel2Code,
            resultLevel3Code = resultLevel3Code,
            internalNote = internalNote,
            externalRemark = externalRemark,
            startTime = startTime,
            identificationTime = identificationTime,
            doneTime = doneTime
        ).apply {
            // keeps the inherited default when the field is absent
            this.httpStatusCode = httpStatusCode ?: this.httpStatusCode
        }
    }

    override fun toJson(writer: JsonWriter, value_: StatusAndResultDTO?) {
        // A null DTO is rejected, so use nullSafe() when null must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusCode")
        stringAdapter.toJson(writer, value_.statusCode)
        writer.name("resultLevel1Code")
        stringAdapter.toJson(writer, value_.resultLevel1Code)
        writer.name("resultLevel2Code")
        stringAdapter.toJson(writer, value_.resultLevel2Code)
        writer.name("resultLevel3Code")
        stringAdapter.toJson(writer, value_.resultLevel3Code)
        writer.name("internalNote")
        stringAdapter.toJson(writer, value_.internalNote)
        writer.name("externalRemark")
        stringAdapter.toJson(writer, value_.externalRemark)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("identificationTime")
        stringAdapter.toJson(writer, value_.identificationTime)
        writer.name("doneTime")
        stringAdapter.toJson(writer, value_.doneTime)
        writer.name("httpStatusCode")
        // Written with the primitive adapter, so this key carries whatever value the object holds,
        // the inherited default included.
        intAdapter.toJson(writer, value_.httpStatusCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StatusAndResultDTO").append(')')
    }
}
