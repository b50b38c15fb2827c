/*
 * Reads and writes PermissionRequirement as a JSON object with the keys permission and isOptional.
 * permission is required, while isOptional may be omitted so that the class default applies.
 * fromJson records in a bitmask whether isOptional was read. When it was, the ordinary constructor
 * is called. Otherwise a constructor that fills in defaults for the still-set bits is found by
 * reflection once, cached and invoked. toJson always writes both keys.
 */
package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class PermissionRequirementJsonAdapter(moshi: Moshi) : JsonAdapter<PermissionRequirement>() {
    /**
     * selectName returns 0 for permission and 1 for isOptional, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("permission", "isOptional")

    private val permissionAdapter: JsonAdapter<UserPermission> = moshi.adapter(UserPermission::class.java, emptySet(), "permission")

    private val isOptionalAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isOptional")

    @Volatile
    private var constructorRef: Constructor<PermissionRequirement>? = null

    public override fun fromJson(reader: JsonReader): PermissionRequirement {
        var permission: UserPermission? = null
        // When the key is omitted, this false is passed along but ignored, because the set mask
        // bit makes the constructor use the declared default instead.
        var isOptional: Boolean? = false
        // All bits set means every defaulted parameter is still unset; bit 1 (value 2) corresponds
        // to isOptional, the second constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    permission = this.permissionAdapter.fromJson(reader)
                    if (permission == null) {
                        throw Util.unexpectedNull("permission", "permission", reader)
                    }
                }
                1 -> {
                    isOptional = this.isOptionalAdapter.fromJson(reader)
                    if (isOptional == null) {
                        throw Util.unexpectedNull("isOptional", "isOptional", reader)
                    }
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd (-3), which marks
                    // isOptional as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"permission":…,"isOptional":true} leaves mask0 at -3 and takes the direct
        // call, while omitting isOptional keeps mask0 at -1 and uses the reflective path.
        return if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            PermissionRequirement(
                    permission = permission ?: throw Util.missingProperty("permission", "permission", reader),
                    isOptional = isOptional!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<PermissionRequirement> = this.constructorRef ?:
                    PermissionRequirement::class.java.getDeclaredConstructor(UserPermission::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up signature: the permission, the boolean, the mask
            // saying which defaults to apply, and null for the marker parameter.
            localConstructor.newInstance(
                    permission ?: throw Util.missingProperty("permission", "permission", reader),
                    isOptional,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null input is rejected, and the isOptional key is written even when it equals its default.
     */
    public override fun toJson(writer: JsonWriter, value_: PermissionRequirement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permission")
        this.permissionAdapter.toJson(writer, value_.permission)
        writer.name("isOptional")
        this.isOptionalAdapter.toJson(writer, value_.isOptional)
        writer.endObject()
    }

    /**
     * The capacity 43 equals the 21-character prefix, plus 21 characters for
     * PermissionRequirement, plus 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PermissionRequirement").append(')')
    }
}
