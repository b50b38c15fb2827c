/*
 * Reply record whose user email and status are looked up by key in the optional values map.
 */
package de.priraria.steuerphone2020.feature.login.model

data class UserInformationByEmailResult (
    val result: Boolean?,
    val membershipReturnCode: String?,
    val waitSeconds: Int?,
    val values: Map<String, String>?
) {
    /**
     * Null when the map is null or lacks the key; both getters recompute on every access.
     */
    val userEmail get() = values?.let { it["UserEmail"] }
    val userStatus get() = values?.let { it["UserStatus"] }
}
