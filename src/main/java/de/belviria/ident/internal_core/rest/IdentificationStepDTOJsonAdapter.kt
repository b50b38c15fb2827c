/*
 * Converts between JSON objects and IdentificationStepDTO with Moshi. stepNumber, status,
 * stepType, iconId and fileName are required and must be non-null. header, statusMessage,
 * descriptionHeader and descriptionFooter are optional, and presence of each is tracked in a
 * bitmask. When all four optional properties are present, the DTO is built directly; otherwise a
 * reflective constructor is called so the missing ones take the class's default values. Writing
 * emits all nine properties in a fixed order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class IdentificationStepDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IdentificationStepDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stepNumber", "header",
        "status", "statusMessage", "stepType", "iconId", "descriptionHeader", "descriptionFooter",
        "fileName")

    private val stepNumberAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "stepNumber")

    /**
     * This nullable String adapter serves all four optional text properties and accepts JSON null.
     * iconIdAdapter is the non-null String adapter, shared by iconId and fileName.
     */
    private val headerAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "header")

    private val statusAdapter: JsonAdapter<StatusDTO> =
            moshi.adapter<StatusDTO>(StatusDTO::class.java, emptySet(), "status")

    private val stepTypeAdapter: JsonAdapter<IdentificationStepDTO.StepTypeDTO> =
            moshi.adapter<IdentificationStepDTO.StepTypeDTO>(IdentificationStepDTO.StepTypeDTO::class.java,
                    emptySet(), "stepType")

    private val iconIdAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "iconId")

    @Volatile
    private var cachedConstructor: Constructor<IdentificationStepDTO>? = null

    override fun fromJson(reader: JsonReader): IdentificationStepDTO {
        var stepNumber: Int? = null
        var header: String? = null
        var status: StatusDTO? = null
        var statusMessage: String? = null
        var stepType: IdentificationStepDTO.StepTypeDTO? = null
        var iconId: String? = null
        var descriptionHeader: String? = null
        var descriptionFooter: String? = null
        var fileName: String? = null

        reader.beginObject()
        // Every bit starts set. Bit n stands for constructor parameter n, and a set bit means use
        // that parameter's default. A present optional property clears its bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stepNumber = stepNumberAdapter.fromJson(reader)
                    if (stepNumber == null) {
                        throw unexpectedNull("stepNumber", "stepNumber", reader)
                    }
                }
                1 -> {
                    header = headerAdapter.fromJson(reader)
                    // Bit 1 (0x2) belongs to header, the second parameter. An explicit JSON null
                    // still clears the bit, so null is passed instead of the default.
                    mask = mask and 0xfffffffd.toInt() // header was present
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw unexpectedNull("status", "status", reader)
                    }
                }
                3 -> {
                    statusMessage = headerAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt() // statusMessage was present
                }
                4 -> {
                    stepType = stepTypeAdapter.fromJson(reader)
                    if (stepType == null) {
                        throw unexpectedNull("stepType", "stepType", reader)
                    }
                }
                5 -> {
                    iconId = iconIdAdapter.fromJson(reader)
                    if (iconId == null) {
                        throw unexpectedNull("iconId", "iconId", reader)
                    }
                }
                6 -> {
                    descriptionHeader = headerAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt() // descriptionHeader was present
                }
                7 -> {
                    descriptionFooter = headerAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt() // descriptionFooter was present
                }
                8 -> {
                    fileName = iconIdAdapter.fromJson(reader)
                    if (fileName == null) {
                        throw unexpectedNull("fileName", "fileName", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff35 is -1 with bits 1, 3, 6 and 7 cleared (0x2 + 0x8 + 0x40 + 0x80 = 0xca, and
        // 0xff − 0xca = 0x35). For example, with descriptionFooter absent, bit 7 stays set and the
        // mask is 0xffffffb5, so the reflective path is taken.
        if (mask == 0xffffff35.toInt()) {
            // All optional properties were present, so the primary constructor can be used
            return IdentificationStepDTO(
                stepNumber = stepNumber ?: throw missingProperty("stepNumber", "stepNumber", reader),
                header = header,
                status = status ?: throw missingProperty("status", "status", reader),
                statusMessage = statusMessage,
                stepType = stepType ?: throw missingProperty("stepType", "stepType", reader),
                iconId = iconId ?: throw missingProperty("iconId", "iconId", reader),
                descriptionHeader = descriptionHeader,
                descriptionFooter = descriptionFooter,
                fileName = fileName ?: throw missingProperty("fileName", "fileName", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor so absent properties take their default values
            val localConstructor =
                    this.cachedConstructor ?: run {
                        // The parameter types are the nine properties in declaration order, then
                        // the Int mask, then Moshi's marker class. They must match Kotlin's
                        // synthetic defaults constructor, so adding, removing or reordering DTO
                        // properties means changing this list and the mask bits.
                        val constructor = IdentificationStepDTO::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType, String::class.java,
                                StatusDTO::class.java, String::class.java,
                                IdentificationStepDTO.StepTypeDTO::class.java, String::class.java, String::class.java,
                                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                        // Caching avoids a reflective lookup on every later read with a missing
                        // optional property.
                        this.cachedConstructor = constructor
                        constructor
                    }
            // Required properties are still checked, so a missing one throws before the instance
            // is created. An absent optional property passes a null placeholder, which the
            // constructor replaces with the default because its mask bit is set. The trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                stepNumber ?: throw missingProperty("stepNumber", "stepNumber", reader),
                    header,
                    status ?: throw missingProperty("status", "status", reader),
                    statusMessage, // is null if not set
                    stepType ?: throw missingProperty("stepType", "stepType", reader),
                    iconId ?: throw missingProperty("iconId", "iconId", reader),
                    descriptionHeader, // is null if not set
                    descriptionFooter, // is null if not set
                    fileName ?: throw missingProperty("fileName","fileName", reader),
                mask,
                null
            )
        }
    }

    /**
     * The four optional properties go through the nullable adapter, so a null value is written as
     * JSON null. Whether that name then appears in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: IdentificationStepDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stepNumber")
        stepNumberAdapter.toJson(writer, value_.stepNumber)

        writer.name("header")
        headerAdapter.toJson(writer, value_.header)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.name("statusMessage")
        headerAdapter.toJson(writer, value_.statusMessage)

        writer.name("stepType")
        stepTypeAdapter.toJson(writer, value_.stepType)

        writer.name("iconId")
        iconIdAdapter.toJson(writer, value_.iconId)

        writer.name("descriptionHeader")
        headerAdapter.toJson(writer, value_.descriptionHeader)

        writer.name("descriptionFooter")
        headerAdapter.toJson(writer, value_.descriptionFooter)

        writer.name("fileName")
        iconIdAdapter.toJson(writer, value_.fileName)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 43 equals the built string's length (21 + 21 + 1).
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("IdentificationStepDTO")
            append(')')
        }
    }
}
