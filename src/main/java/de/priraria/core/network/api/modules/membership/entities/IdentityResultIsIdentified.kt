/*
 * Pairs the identity check's ResultState with its return code; both stay null if not sent.
 */
package de.priraria.core.network.api.modules.membership.entities

data class IdentityResultIsIdentified(
    val result: ResultState?,
    val identityReturnCode: String?
)
