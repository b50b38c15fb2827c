/*
 * Holds a membership call's outcome; buhlTicket is the only mutable field.
 */
package de.priraria.steuerphone2020.feature.login.model

data class MembershipResult_V_1_0(
    val result: Boolean?,
    val membershipReturnCode: String?,
    val waitSeconds: Int?,
    val values: Map<String, String>?,
    var buhlTicket: String?
) {
    /**
     * A null map or missing key gives false, as does any status other than exactly "approved".
     */
    fun isUserApproved(): Boolean = values?.get("UserStatus") == "approved"
}
