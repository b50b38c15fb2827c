package de.priraria.steuerphone2020.feature.dialog_overview.model

import com.google.gson.annotations.SerializedName

/**
 * Common model to keep the returned result of an AST status.
 * @param permissionStatus [AstPermissionStatus]
 * @param dateOfBirth format is dd.MM.yyyy
 */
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
     * Status off ast records.
     */
    enum class AstPermissionStatus {

        /**  No authorisation available */
        @SerializedName("0")
        NULL,

        /** authorisation is needed immediately */
        @SerializedName("1")
        OPEN,

        /** authorisation available, no immediate requirement */
        @SerializedName("2")
        APPROVED,

        /** authorisation is currently being checked */
        @SerializedName("100")
        PENDING,

        /** status of authorisation is unknown */
        @SerializedName("101")
        UNKNOWN
    }

    /**
     * Unlike AstPermissionStatus, these constants have no SerializedName, so Gson matches them by
     * constant name.
     */
    enum class ManagedByEOP {
        TYPE_STANDARD,
        TYPE_SUBSTITUTE,
        UNKNOWN;

    }

}

/**
 * A null part is interpolated as the text "null"; firstName null and name "X" give "null X".
 */
fun AstStatusInfoObjectResult.getFullName() = "$firstName $name"
