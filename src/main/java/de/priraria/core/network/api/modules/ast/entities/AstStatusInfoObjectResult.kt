/*
 * Holds one status record read by Gson; every field is nullable, so a key absent from the JSON
 * leaves that field null.
 */
package de.priraria.core.network.api.modules.ast.entities

import com.google.gson.annotations.SerializedName

data class AstStatusInfoObjectResult(
    val recordCount: Int?,
    val permissionStatus: AstPermissionStatus?,
    val permissionStatusText: String?,
    val name: String?,
    val firstName: String?,
    val steuerID: String?,
    val dateOfBirth: String?,
    val managedByEOP: ManagedByEOP?,
    val pending: String?
) {
    /**
     * SerializedName maps the codes "0", "1", "2", "100" and "101" to these constants; Gson turns
     * any other code into null, not UNKNOWN.
     */
    enum class AstPermissionStatus {
        @SerializedName("0") NULL,
        @SerializedName("1") OPEN,
        @SerializedName("2") APPROVED,
        @SerializedName("100") PENDING,
        @SerializedName("101") UNKNOWN
    }
    /**
     * These constants have no SerializedName, so Gson matches the JSON text to the constant names
     * exactly.
     */
    enum class ManagedByEOP {
        TYPE_STANDARD,
        TYPE_SUBSTITUTE,
        UNKNOWN
    }
}
