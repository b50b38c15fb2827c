/*
 * Converts IdentCallTerminationDTO to and from a five-key JSON object, using adapters from the
 * given Moshi for nested values. fromJson collects known keys into locals, skips unknown ones and
 * uses mask to record whether showSurvey appeared. That decides between the primary constructor
 * and the reflective default-argument constructor cached in constructorRef. toJson writes the five
 * keys in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdentCallTerminationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentCallTerminationDTO>() {

    /**
     * Branch numbers in fromJson are indexes into this list, so its order must match theirs.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callBackUrlPreliminarySuccess", "callBackUrlInterruption", "showSurvey",
        "continueButton", "toMethodSelection"
    )

    private val successUrlAdapter: JsonAdapter<CallbackUrlDTO> = moshi.adapter(
        CallbackUrlDTO::class.java, emptySet(), "successUrl"
    )

    private val showSurveyAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "showSurvey"
    )

    private val continueButtonAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(
        InteractionDTO::class.java, emptySet(), "continueButton"
    )

    /**
     * Filled on the first fromJson that needs the default-argument constructor, then reused;
     * concurrent first calls may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IdentCallTerminationDTO>? = null

    override fun toString(): String {
        // 45 is the exact length of the built text.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("IdentCallTerminationDTO").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): IdentCallTerminationDTO {
        reader.beginObject()
        var successUrl: CallbackUrlDTO? = null
        var failureUrl: CallbackUrlDTO? = null
        var showSurvey: Boolean? = null
        var continueButton: InteractionDTO? = null
        var toMethodSelection: InteractionDTO? = null
        // Set bits mark constructor parameters that keep their default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // No option matched, so the name and its value are both consumed to keep the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> successUrl = successUrlAdapter.fromJson(reader)
                1 -> failureUrl = successUrlAdapter.fromJson(reader)
                2 -> {
                    showSurvey = showSurveyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showSurvey", "showSurvey", reader)
                    // Clears bit 2 (value 4), showSurvey's parameter position, marking it as
                    // supplied: -1 becomes -5.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> continueButton = continueButtonAdapter.fromJson(reader)
                4 -> toMethodSelection = continueButtonAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -5 means showSurvey was read, so every argument is known and no default has to be
        // applied.
        if (mask == -5) {
            return IdentCallTerminationDTO(
                successUrl = successUrl,
                failureUrl = failureUrl,
                showSurvey = showSurvey!!,
                continueButton = continueButton,
                toMethodSelection = toMethodSelection
            )
        } else {
            // The trailing int and marker types select the default-argument constructor, which
            // consults mask for each parameter.
            val localConstructor = constructorRef ?: IdentCallTerminationDTO::class
                .java.getDeclaredConstructor(
                    CallbackUrlDTO::class.java, CallbackUrlDTO::class.java,
                    Boolean::class.javaPrimitiveType,
                    InteractionDTO::class.java, InteractionDTO::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }
            return localConstructor.newInstance(
                successUrl,
                failureUrl,
                showSurvey ?: (false as Any),
                continueButton,
                toMethodSelection,
                mask,
                null as Any?
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IdentCallTerminationDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callBackUrlPreliminarySuccess")
        // Both URL keys share one adapter; callBackUrlPreliminarySuccess carries successUrl and
        // callBackUrlInterruption carries failureUrl.
        successUrlAdapter.toJson(writer, value.successUrl)
        writer.name("callBackUrlInterruption")
        successUrlAdapter.toJson(writer, value.failureUrl)
        writer.name("showSurvey")
        showSurveyAdapter.toJson(writer, value.showSurvey)
        writer.name("continueButton")
        continueButtonAdapter.toJson(writer, value.continueButton)
        writer.name("toMethodSelection")
        continueButtonAdapter.toJson(writer, value.toMethodSelection)
        writer.endObject()
    }
}
