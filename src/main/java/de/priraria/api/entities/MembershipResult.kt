/*
 * Serializable membership outcome holding a success flag, a nullable return code text, a wait
 * count in seconds and a ticket, plus an enum listing known code texts.
 */
package de.priraria.api.entities

import kotlinx.serialization.Serializable

@Serializable
class MembershipResult {
    var result: Boolean = false
    var membershipReturnCode: String? = null
    var waitSeconds: Int = 0
    var buhlTicket:String? = null

    companion object {
        /**
         * membershipReturnCode is a plain String, so matching it means comparing with code, not
         * with the constant name.
         */
        enum class MembershipReturnValues( val code: String ) {
            OK("ok"),

            USER_NOT_FOUND("user-not-found"),
            NOT_APPROVED("user-not-approved"),
            WRONG_PASSWORD("wrong-password-wait"),
            WRONG_TOKEN("wrong-twofactor-token-wait"),
            INVALID_CREDENTIALS("invalid-user-credential"),
            TWO_FACTOR_AUTHENTICATION("twofactorauthentication-failed"),
            EMAIL_BLOCKED("email-blocked"),
            EMAIL_ALREADY_EXISTS("email-already-exist")
        }
    }
}
