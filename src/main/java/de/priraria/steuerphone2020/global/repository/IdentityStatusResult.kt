/*
 * One provider's identification entry: its status, start links per platform and case id.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus

data class IdentityStatusResult(
    val provider: IdentityProvider?,
    val status: IdentityStatus?,
    val webStartUrl: String?,
    val androidStartUrl: IdentityMobileStartResult?,
    val iosstartUrl: IdentityMobileStartResult?,
    val caseId: String?
)
