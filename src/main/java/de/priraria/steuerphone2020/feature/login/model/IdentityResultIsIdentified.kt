/*
 * Holds an identity check outcome as a nullable state and return code.
 */
package de.priraria.steuerphone2020.feature.login.model

data class IdentityResultIsIdentified(
    val result: ResultState?,
    val identityReturnCode: String?
)
