/*
 * Nullable value holder for one status record: record count, permission status, birth date and
 * names.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

data class AstStatusInfoResult_V_1_0(
    val recordCount: Int?,
    val permissionStatus: PermissionStatus?,
    val dateOfBirth: String?,
    val pending: String?,
    val name: String?,
    val firstName: String?
)
