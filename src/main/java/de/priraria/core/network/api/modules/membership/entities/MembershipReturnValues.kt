/*
 * Maps membership failure cases to the lowercase, hyphenated code strings that identify them.
 */
package de.priraria.core.network.api.modules.membership.entities

/**
 * Match an incoming string against code, not name. The two never agree, and some codes differ in
 * wording too: INVALID_USER_CREDENTIALS carries "invalid-user-credential" and TWO_FA_FAILED
 * carries "twofactorauthentication-failed".
 */
enum class MembershipReturnValues(val code: String) {
    USER_NOT_APPROVED("user-not-approved"),
    USER_NOT_FOUND("user-not-found"),
    USER_LOCKED_OUT("user-locked-out"),
    INVALID_USER_CREDENTIALS("invalid-user-credential"),
    FINANZBLICK_EMAIL_EXIST("finanzblick-email-already-exist"),
    BUHL_MAIL_EXIST("buhl-email-exist"),
    WRONG_PASSWORD_WAIT("wrong-password-wait"),
    INVALID_EMAIL_FORMAT("invalid-email-format"),
    TWO_FA_FAILED("twofactorauthentication-failed"),
    WRONG_TOKEN("wrong-twofactor-token-wait"),
    NO_MORE_ATTEMPTS("no-more-attempts"),
    EMAIL_EXISTS("email-already-exist"),
    EMAIL_BLOCKED("email-blocked"),
    FORCE_PASSWORD_CHANGE("force-password-change")
}
