package de.belviria.ident.internal_core.permission

import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.reporting.IdentMethod

/**
 * Internal parameters for the permission fragment.
 *
 * @param identMethod the ident method in use
 * @param permissions the permissions to request
 * @param helpData optional information how to resolve potential missing permissions
 */
@JsonClass(generateAdapter = true)
internal data class PermissionFragmentParameter(
    val identMethod: IdentMethod,
    val permissions: List<PermissionRequirement>,
    val helpData: PermissionHelpData?
)
