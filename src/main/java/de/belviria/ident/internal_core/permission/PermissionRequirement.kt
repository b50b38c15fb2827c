package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonClass

/**
 * isOptional may be absent from the JSON, in which case it keeps its default of false.
 */
@JsonClass(generateAdapter = true)
/**
 * A permission that is required, or optional if isOptional is set
 */
internal data class PermissionRequirement(
    val permission: UserPermission,
    val isOptional: Boolean = false,
)
