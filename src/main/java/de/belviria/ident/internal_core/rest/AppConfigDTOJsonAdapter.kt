/*
 * Converts AppConfigDTO to and from JSON with Moshi, handing each field to a per-type adapter
 * built once from the supplied Moshi instance. fromJson matches keys against a fixed option list,
 * keeps each value in a local, and records in a bit mask which of the tracked constructor
 * parameters were read. It then calls the ordinary constructor when all of them were present, or a
 * cached synthetic defaults constructor otherwise. toJson writes all thirteen keys in one fixed
 * order, so the option strings, the when indices, the mask bits and the written names must change
 * together.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppConfigDTO>() {
    /**
     * The position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this order. The JSON key minimumSupportedPISdkVersion differs in case from the
     * property minimumSupportedPiSdkVersion.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentVersion",
            "appStoreUrl", "forceUpdateApp", "forceUpdateSdk", "videoStreamSettings",
            "pauseStreamWhileUpload", "enableWebSockets", "eIdHelpVideoId",
            "minimumSupportedOsVersion", "minimumSupportedPISdkVersion",
            "enableBandwidthAdaptation", "webRTCDebugEnabled", "texts")

    /**
     * Shared by currentVersion and appStoreUrl in both directions; the last argument only names
     * the field in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "currentVersion")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "forceUpdateApp")

    private val videoStreamSettingsAdapter: JsonAdapter<VideoStreamSettingsDTO?> =
            moshi.adapter(VideoStreamSettingsDTO::class.java, emptySet(), "videoStreamSettings")

    /**
     * Nullable String adapter, used for eIdHelpVideoId and also for minimumSupportedPiSdkVersion,
     * so both accept JSON null.
     */
    private val eIdHelpVideoIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "eIdHelpVideoId")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "minimumSupportedOsVersion")

    /**
     * Reads and writes texts as a JSON object with string keys and values; the parameterized type
     * is built at runtime because a plain class literal cannot carry the map's type arguments.
     */
    private val textsAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    String::class.java), emptySet(), "texts")

    @Volatile
    private var constructorRef: Constructor<AppConfigDTO>? = null

    /**
     * Capacity 34 is the exact length of the result: 21 characters of prefix, 12 of type name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AppConfigDTO").append(')')
    }

    /**
     * Fails inside JsonReader if the next token is not an object, and through Moshi's Util helpers
     * when a non-null field holds JSON null or a required key is absent.
     */
    override fun fromJson(reader: JsonReader): AppConfigDTO {
        var currentVersion: String? = null
        var appStoreUrl: String? = null
        var forceUpdateApp: Boolean? = false
        var forceUpdateSdk: Boolean? = false
        var videoStreamSettings: VideoStreamSettingsDTO? = null
        var pauseStreamWhileUpload: Boolean? = false
        var enableWebSockets: Boolean? = false
        var eIdHelpVideoId: String? = null
        var minimumSupportedOsVersion: Int? = 0
        var minimumSupportedPiSdkVersion: String? = null
        var enableBandwidthAdaptation: Boolean? = false
        var webRTCDebugEnabled: Boolean? = false
        var texts: Map<String, String>? = null
        // Every bit starts set, and reading a tracked key clears bit i, where i is that
        // parameter's constructor position; for example, forceUpdateApp at position 2 clears 0x4.
        // Keys at positions 0, 1, 4, 7, 9 and 12 never touch the mask.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested structures
                    // included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here, whereas an absent key is only caught
                    // after the loop.
                    currentVersion =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentVersion",
                                    "currentVersion", reader)
                }
                1 -> {
                    appStoreUrl =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appStoreUrl",
                                    "appStoreUrl", reader)
                }
                2 -> {
                    forceUpdateApp =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdateApp",
                                    "forceUpdateApp", reader)
                    // A repeated key overwrites the earlier value and clears the same bit again,
                    // which changes nothing.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    forceUpdateSdk =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdateSdk",
                                    "forceUpdateSdk", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // No null check and no mask bit: JSON null and an absent key both leave
                    // videoStreamSettings null.
                    videoStreamSettings = videoStreamSettingsAdapter.fromJson(reader)
                }
                5 -> {
                    pauseStreamWhileUpload =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseStreamWhileUpload",
                                    "pauseStreamWhileUpload", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    enableWebSockets =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableWebSockets",
                                    "enableWebSockets", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    eIdHelpVideoId = eIdHelpVideoIdAdapter.fromJson(reader)
                }
                8 -> {
                    minimumSupportedOsVersion =
                            integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimumSupportedOsVersion",
                                    "minimumSupportedOsVersion", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    minimumSupportedPiSdkVersion = eIdHelpVideoIdAdapter.fromJson(reader)
                }
                10 -> {
                    enableBandwidthAdaptation =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableBandwidthAdaptation",
                                    "enableBandwidthAdaptation", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    webRTCDebugEnabled =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webRTCDebugEnabled",
                                    "webRTCDebugEnabled", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    // texts must be present and non-null; an empty JSON object yields an empty map
                    // and passes.
                    texts = textsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("texts", "texts",
                            reader)
                }
            }
        }
        reader.endObject()
        // 0xfffff293 is -1 with bits 0x4, 0x8, 0x20, 0x40, 0x100, 0x400 and 0x800 cleared
        // (together 0xd6c), so it means all seven tracked keys were read. For example, a document
        // lacking only webRTCDebugEnabled leaves 0x800 set, the mask is 0xfffffa93, and the
        // reflective branch runs.
        if (mask == 0xfffff293.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AppConfigDTO(
                    currentVersion = currentVersion ?: throw Util.missingProperty("currentVersion",
                            "currentVersion", reader),
                    appStoreUrl = appStoreUrl ?: throw Util.missingProperty("appStoreUrl",
                            "appStoreUrl", reader),
                    forceUpdateApp = forceUpdateApp!!,
                    forceUpdateSdk = forceUpdateSdk!!,
                    videoStreamSettings = videoStreamSettings,
                    pauseStreamWhileUpload = pauseStreamWhileUpload!!,
                    enableWebSockets = enableWebSockets!!,
                    eIdHelpVideoId = eIdHelpVideoId,
                    minimumSupportedOsVersion = minimumSupportedOsVersion!!,
                    minimumSupportedPiSdkVersion = minimumSupportedPiSdkVersion,
                    enableBandwidthAdaptation = enableBandwidthAdaptation!!,
                    webRTCDebugEnabled = webRTCDebugEnabled!!,
                    texts = texts ?: throw Util.missingProperty("texts", "texts", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes default values)
            val localConstructor: Constructor<AppConfigDTO> = this.constructorRef
                    ?: AppConfigDTO::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            VideoStreamSettingsDTO::class.java,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Map::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments follow the looked-up parameter order, then the mask and a null marker. For
            // each set bit, the synthetic constructor computes the declared default instead of
            // using the passed argument. Required fields are checked first, so a missing
            // currentVersion fails before any construction.
            return localConstructor.newInstance(
                    currentVersion ?: throw Util.missingProperty("currentVersion", "currentVersion",
                            reader),
                    appStoreUrl ?: throw Util.missingProperty("appStoreUrl", "appStoreUrl",
                            reader),
                    forceUpdateApp as Any,
                    forceUpdateSdk as Any,
                    videoStreamSettings,
                    pauseStreamWhileUpload as Any,
                    enableWebSockets as Any,
                    eIdHelpVideoId,
                    minimumSupportedOsVersion as Any,
                    minimumSupportedPiSdkVersion,
                    enableBandwidthAdaptation as Any,
                    webRTCDebugEnabled as Any,
                    texts ?: throw Util.missingProperty("texts", "texts", reader),
                    mask,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Writes every key in a fixed order whatever the values, routing nullable properties through
     * the nullable adapters. A null AppConfigDTO itself is rejected; nullSafe() is the way to
     * allow it.
     */
    override fun toJson(writer: JsonWriter, value_: AppConfigDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentVersion")
        stringAdapter.toJson(writer, value_.currentVersion)
        writer.name("appStoreUrl")
        stringAdapter.toJson(writer, value_.appStoreUrl)
        writer.name("forceUpdateApp")
        booleanAdapter.toJson(writer, value_.forceUpdateApp)
        writer.name("forceUpdateSdk")
        booleanAdapter.toJson(writer, value_.forceUpdateSdk)
        writer.name("videoStreamSettings")
        videoStreamSettingsAdapter.toJson(writer, value_.videoStreamSettings)
        writer.name("pauseStreamWhileUpload")
        booleanAdapter.toJson(writer, value_.pauseStreamWhileUpload)
        writer.name("enableWebSockets")
        booleanAdapter.toJson(writer, value_.enableWebSockets)
        writer.name("eIdHelpVideoId")
        eIdHelpVideoIdAdapter.toJson(writer, value_.eIdHelpVideoId)
        writer.name("minimumSupportedOsVersion")
        integerAdapter.toJson(writer, value_.minimumSupportedOsVersion)
        // The key uses the JSON spelling with uppercase PI, matching options rather than the
        // property name.
        writer.name("minimumSupportedPISdkVersion")
        eIdHelpVideoIdAdapter.toJson(writer, value_.minimumSupportedPiSdkVersion)
        writer.name("enableBandwidthAdaptation")
        booleanAdapter.toJson(writer, value_.enableBandwidthAdaptation)
        writer.name("webRTCDebugEnabled")
        booleanAdapter.toJson(writer, value_.webRTCDebugEnabled)
        writer.name("texts")
        textsAdapter.toJson(writer, value_.texts)
        writer.endObject()
    }
}
