/*
 * Converts IdentMethodInfoDTO to and from a ten-key JSON object. fromJson reads each known key
 * into a nullable local and skips unknown keys. It rejects an explicit null for method, title,
 * enabled, continueButton, expanded and forceUpdate, and afterwards reports a missing method,
 * title, continueButton or forceUpdate. Presence of enabled and expanded, the two keys with
 * defaults, is tracked in mask. When both appeared, the primary constructor is called; otherwise
 * the default-argument constructor is found by reflection, cached in constructorRef and given the
 * mask. toJson writes all ten keys in declaration order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class IdentMethodInfoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentMethodInfoDTO>() {

    /**
     * Indexes here are the branch numbers in fromJson, so the list order and the when cases must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "method", "title", "description", "enabled", "disabledInfo",
        "footer", "continueButton", "expanded", "faqLink", "forceUpdate"
    )

    private val methodAdapter: JsonAdapter<IdentMethodDTO> = moshi.adapter(
        IdentMethodDTO::class.java, emptySet(), "method"
    )

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    /**
     * Shared by description, disabledInfo and footer, all nullable, so a JSON null is kept as null
     * rather than rejected.
     */
    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "description"
    )

    /**
     * Also reads and writes expanded and forceUpdate; for each of the three, fromJson rejects a
     * null result.
     */
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "enabled"
    )

    private val continueButtonAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(
        InteractionDTO::class.java, emptySet(), "continueButton"
    )

    private val faqLinkAdapter: JsonAdapter<InteractionDTO> = moshi.adapter(
        InteractionDTO::class.java, emptySet(), "faqLink"
    )

    /**
     * Holds the default-argument constructor once it has been looked up; concurrent first calls
     * may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IdentMethodInfoDTO>? = null

    override fun toString(): String {
        // 40 is the exact length of the built text.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("IdentMethodInfoDTO").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): IdentMethodInfoDTO {
        reader.beginObject()
        // Set bits mark constructor parameters that keep their default value.
        var mask = -1
        var enabled: Boolean? = null
        var method: IdentMethodDTO? = null
        var title: String? = null
        var description: String? = null
        var disabledInfo: String? = null
        var footer: String? = null
        var continueButton: InteractionDTO? = null
        var expanded: Boolean? = null
        var faqLink: InteractionDTO? = null
        var forceUpdate: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // No option matched, so the name and its value are both consumed before the
                    // next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here fails at once with unexpectedNull; an absent key is caught
                // later by missingProperty.
                0 -> method = methodAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("method", "method", reader)
                1 -> title = titleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> description = descriptionAdapter.fromJson(reader)
                3 -> {
                    enabled = enabledAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    // Clears bit 3 (value 8), enabled's parameter position, to mark it as
                    // supplied.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> disabledInfo = descriptionAdapter.fromJson(reader)
                5 -> footer = descriptionAdapter.fromJson(reader)
                6 -> continueButton = continueButtonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("continueButton", "continueButton", reader)
                7 -> {
                    expanded = enabledAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expanded", "expanded", reader)
                    // Clears bit 7 (value 128) for expanded; with both bits cleared, mask is -1 -
                    // 8 - 128 = -137.
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> faqLink = faqLinkAdapter.fromJson(reader)
                9 -> forceUpdate = enabledAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("forceUpdate", "forceUpdate", reader)
            }
        }
        reader.endObject()
        // Only the presence of both defaulted keys gives -137, so no default is needed and the
        // primary constructor can be called directly.
        if (mask == -137) {
            // Required properties are checked in parameter order, so the first missing one is the
            // one reported.
            val localMethod = method ?: throw Util.missingProperty("method", "method", reader)
            val localTitle = title ?: throw Util.missingProperty("title", "title", reader)
            val localContinueButton = continueButton
                ?: throw Util.missingProperty("continueButton", "continueButton", reader)
            val localForceUpdate = forceUpdate ?: throw Util.missingProperty(
                "forceUpdate", "forceUpdate", reader)
            return IdentMethodInfoDTO(
                method = localMethod,
                title = localTitle,
                description = description,
                enabled = enabled ?: false,
                disabledInfo = disabledInfo,
                footer = footer,
                continueButton = localContinueButton,
                expanded = expanded ?: false,
                faqLink = faqLink,
                forceUpdate = localForceUpdate
            )
        } else {
            // The trailing int and marker types select the default-argument constructor, which
            // replaces each argument whose bit is still set in mask with its declared default.
            val localConstructor = constructorRef ?: IdentMethodInfoDTO::class
                .java.getDeclaredConstructor(
                    IdentMethodDTO::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    InteractionDTO::class.java, Boolean::class.javaPrimitiveType,
                    InteractionDTO::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }
            // Ten properties plus the mask and the marker slot give twelve arguments, in the same
            // order as the parameter types above.
            val arrayOfNulls = arrayOfNulls<Any?>(12)
            arrayOfNulls[0] = method ?: throw Util.missingProperty("method", "method", reader)
            arrayOfNulls[1] = title ?: throw Util.missingProperty("title", "title", reader)
            arrayOfNulls[2] = description
            // When enabled was absent, false only fills the primitive slot; bit 3 then makes the
            // constructor use the declared default, true.
            arrayOfNulls[3] = enabled ?: false
            arrayOfNulls[4] = disabledInfo
            arrayOfNulls[5] = footer
            arrayOfNulls[6] = continueButton
                ?: throw Util.missingProperty("continueButton", "continueButton", reader)
            arrayOfNulls[7] = expanded ?: false
            arrayOfNulls[8] = faqLink
            arrayOfNulls[9] = forceUpdate as Any? ?: throw Util.missingProperty(
                "forceUpdate", "forceUpdate", reader)
            // For example, -1 when neither enabled nor expanded was present, or -9 when only
            // enabled was.
            arrayOfNulls[10] = mask
            arrayOfNulls[11] = null as Any?
            return localConstructor.newInstance(*arrayOfNulls)
        }
    }

    /**
     * A null value is refused rather than written; every key name is written even when its value
     * is null, and null output is left to the nested adapter and writer.
     */
    override fun toJson(writer: JsonWriter, value: IdentMethodInfoDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        methodAdapter.toJson(writer, value.method)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.name("disabledInfo")
        descriptionAdapter.toJson(writer, value.disabledInfo)
        writer.name("footer")
        descriptionAdapter.toJson(writer, value.footer)
        writer.name("continueButton")
        continueButtonAdapter.toJson(writer, value.continueButton)
        writer.name("expanded")
        enabledAdapter.toJson(writer, value.expanded)
        writer.name("faqLink")
        faqLinkAdapter.toJson(writer, value.faqLink)
        writer.name("forceUpdate")
        enabledAdapter.toJson(writer, value.forceUpdate)
        writer.endObject()
    }
}
