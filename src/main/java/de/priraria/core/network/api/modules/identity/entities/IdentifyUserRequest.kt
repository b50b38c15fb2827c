package de.priraria.core.network.api.modules.identity.entities

/**
 * Payload for identity verification request.
 */
data class IdentifyUserRequest(
    val title: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val mobilePhone: String? = null,
    val streetAddress: String? = null,
    val appendix: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val country: String? = null,
    val callbackUrlIncomplete: String? = null,
    val callbackUrlSuccess: String? = null,
    val callbackUrlDeclined: String? = null,
    val callbackUrlReviewPending: String? = null,
    val provider: String? = null,
    var eMail: String? = null,
    var ePost: String? = null,
    val clientId: String? = null,
    val yesAccountSelected: Boolean = false
)
