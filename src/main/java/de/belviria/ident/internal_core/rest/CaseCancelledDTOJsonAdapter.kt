/*
 * Reads and writes CaseCancelledDTO as a JSON object. The nested cancelButton and
 * callBackUrlCancelledAndClosed values go to the Moshi adapters for CancelButtonDTO and
 * CallbackUrlDTO, so a nested button follows its own adapter's rules. All three keys are required.
 * fromJson rejects an explicit null as soon as it reads it, and rejects an absent key only after
 * the object closes. Unknown keys are skipped, and toJson writes the keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CaseCancelledDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CaseCancelledDTO>() {
    /**
     * Indices 0, 1 and 2 returned by selectName map to errorText, cancelButton and
     * callBackUrlCancelledAndClosed in this order.
     */
    private val options = JsonReader.Options.of("errorText", "cancelButton", "callBackUrlCancelledAndClosed")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "errorText")

    private val cancelButtonAdapter = moshi.adapter<CancelButtonDTO>(CancelButtonDTO::class.java, emptySet(), "cancelButton")

    private val callBackUrlAdapter = moshi.adapter<CallbackUrlDTO>(CallbackUrlDTO::class.java, emptySet(),
            "callBackUrlCancelledAndClosed")

    override fun toString(): String = "GeneratedJsonAdapter(" + "CaseCancelledDTO" + ")"

    override fun fromJson(reader: JsonReader): CaseCancelledDTO {
        var errorText: String? = null
        var cancelButton: CancelButtonDTO? = null
        var callBackUrlCancelledAndClosed: CallbackUrlDTO? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"errorText": null} throws here with unexpectedNull before the rest
                // of the object is read.
                0 -> errorText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("errorText", "errorText", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value leaves the reader on the next name, so unknown
                    // keys never break parsing.
                    reader.skipValue()
                }
                1 -> cancelButton = cancelButtonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cancelButton", "cancelButton", reader)
                    // A null callback URL is rejected at once, like the other two fields.
                    2 -> callBackUrlCancelledAndClosed = callBackUrlAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callBackUrlCancelledAndClosed", "callBackUrlCancelledAndClosed", reader)
            }
        }
        reader.endObject()
        // Absence checks run in argument order, so when several keys are missing, the error names
        // errorText first, then cancelButton.
        return CaseCancelledDTO(
                errorText = errorText ?: throw Util.missingProperty("errorText", "errorText", reader),
                cancelButton = cancelButton ?: throw Util.missingProperty("cancelButton", "cancelButton", reader),
                callBackUrlCancelledAndClosed = callBackUrlCancelledAndClosed ?: throw Util.missingProperty(
                    "callBackUrlCancelledAndClosed",
                    "callBackUrlCancelledAndClosed",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CaseCancelledDTO?) {
        // Null input throws instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorText")
        stringAdapter.toJson(writer, value_.errorText)
        writer.name("cancelButton")
        cancelButtonAdapter.toJson(writer, value_.cancelButton)
        writer.name("callBackUrlCancelledAndClosed")
        callBackUrlAdapter.toJson(writer, value_.callBackUrlCancelledAndClosed)
        writer.endObject()
    }
}
