package de.priraria.core.network.api.modules.membership.entities

/**
 * A membership response model
 *
 * @property result the result of api call
 * @property membershipReturnCode error code of request
 */
data class MembershipResponse(
    val result: Boolean?,
    val membershipReturnCode: String?,
    val waitSeconds: Int?,
    val values: Map<String, String>?,
    var buhlTicket: String?
) {
    /**
     * checks if the user is approved
     */
    fun isUserApproved() = values?.get("UserStatus") == "approved"
}
