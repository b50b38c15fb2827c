/*
 * Holds a status result with a record count, a permission status and personal fields, each of them
 * nullable.
 */
package de.priraria.core.network.api.modules.vast.entities

data class AstStatusInfoResult(
    val recordCount: Int?,
    val permissionStatus: PermissionStatus?,
    val dateOfBirth: String?,
    val pending: String?,
    val name: String?,
    val firstName: String?
)
