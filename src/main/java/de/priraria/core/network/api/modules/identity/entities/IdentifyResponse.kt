/*
 * Carries an identity response: result status, contact details, a web start URL, Android and iOS
 * start results, and identity statuses.
 */
package de.priraria.core.network.api.modules.identity.entities

import de.priraria.core.network.api.ResultStatus

/**
 * All twelve properties are nullable, so callers must check each one before use.
 */
data class IdentifyResponse(
    val result: ResultStatus?,
    val identityReturnCode: String?,
    val salutationText: String?,
    val firstName: String?,
    val lastName: String?,
    val mobilePhone: String?,
    val emailAddress: String?,
    val webStartUrl: String?,
    val androidStartUrl: IdentityMobileStartResult?,
    val iosstartUrl: IdentityMobileStartResult?,
    val identityStatus: IdentityStatus?,
    val identityStatusList: List<IdentityStatusResult>?
)
