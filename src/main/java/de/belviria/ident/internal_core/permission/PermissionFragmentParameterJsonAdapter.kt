/*
 * Converts PermissionFragmentParameter to and from a JSON object with the keys identMethod,
 * permissions and helpData, handing each value to an adapter obtained from the Moshi instance
 * given at construction. fromJson collects the fields into nullable locals in any order and skips
 * unknown keys. It builds the object only after the closing brace, so identMethod and permissions
 * must be present and non-null, while helpData may be absent or null. toJson writes all three keys
 * in a fixed order.
 */
package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.belviria.ident.internal_core.reporting.IdentMethod

internal class PermissionFragmentParameterJsonAdapter(moshi: Moshi) : JsonAdapter<PermissionFragmentParameter>() {
    /**
     * selectName returns indices in this order (0 identMethod, 1 permissions, 2 helpData), so
     * reordering these names also requires reordering the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identMethod", "permissions", "helpData")

    private val identMethodAdapter: JsonAdapter<IdentMethod> = moshi.adapter(IdentMethod::class.java, emptySet(), "identMethod")

    /**
     * Requested as the parameterized type List<PermissionRequirement> so that each list element is
     * read and written by the PermissionRequirement adapter.
     */
    private val permissionsAdapter: JsonAdapter<List<PermissionRequirement>> = moshi.adapter(Types.newParameterizedType(List::class.java, PermissionRequirement::class.java), emptySet(), "permissions")

    /**
     * Typed as nullable because fromJson has no null check for this field, so a JSON null simply
     * leaves helpData null.
     */
    private val helpDataAdapter: JsonAdapter<PermissionHelpData?> = moshi.adapter(PermissionHelpData::class.java, emptySet(), "helpData")

    public override fun fromJson(reader: JsonReader): PermissionFragmentParameter {
        var identMethod: IdentMethod? = null
        var permissions: List<PermissionRequirement>? = null
        var helpData: PermissionHelpData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    identMethod = this.identMethodAdapter.fromJson(reader)
                    // A key present with a JSON null fails here at once, which is distinct from a
                    // key that never appears; that case fails only after endObject.
                    if (identMethod == null) {
                        throw Util.unexpectedNull("identMethod", "identMethod", reader)
                    }
                }
                1 -> {
                    permissions = this.permissionsAdapter.fromJson(reader)
                    if (permissions == null) {
                        throw Util.unexpectedNull("permissions", "permissions", reader)
                    }
                }
                // If a key appears more than once, the later value replaces the earlier one; this
                // applies to every field.
                2 -> helpData = this.helpDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the whole object is consumed, because keys may arrive in
        // any order.
        reader.endObject()
        return PermissionFragmentParameter(
                identMethod = identMethod ?: throw Util.missingProperty("identMethod", "identMethod", reader),
                permissions = permissions ?: throw Util.missingProperty("permissions", "permissions", reader),
                helpData = helpData
        )
    }

    /**
     * Null values are rejected outright; writing a nullable value is left to a nullSafe wrapper
     * around this adapter.
     */
    public override fun toJson(writer: JsonWriter, value_: PermissionFragmentParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identMethod")
        this.identMethodAdapter.toJson(writer, value_.identMethod)
        writer.name("permissions")
        this.permissionsAdapter.toJson(writer, value_.permissions)
        // The helpData name is always written, but whether a null value appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("helpData")
        this.helpDataAdapter.toJson(writer, value_.helpData)
        writer.endObject()
    }

    /**
     * The capacity 49 equals the 21-character prefix, plus 27 characters for
     * PermissionFragmentParameter, plus 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PermissionFragmentParameter").append(')')
    }
}
