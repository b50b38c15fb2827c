/*
 * Data holders for an identification response: contact details, start links per platform, an
 * overall identity status and a list of per-provider status entries.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.login.model.ResultStatus

/**
 * Every field is nullable, so callers must handle any value being absent from the response.
 */
data class IdentifyResult_V_1_0(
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
