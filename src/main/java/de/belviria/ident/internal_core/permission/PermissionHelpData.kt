package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonClass

/**
 * Both fields are required. The adapter rejects a missing or null title or description.
 */
@JsonClass(generateAdapter = true)
/**
 * Help content (title and description) for the permission fragment
 */
internal data class PermissionHelpData(
    val title: String,
    val description: String,
)
