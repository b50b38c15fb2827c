/*
 * Groups a case's provider, status, web start URL and Android and iOS start data; every field may
 * be null.
 */
package de.priraria.core.network.api.modules.identity.entities

data class IdentityStatusResult(
    val provider: IdentityProvider?,
    val status: IdentityStatus?,
    val webStartUrl: String?,
    val androidStartUrl: IdentityMobileStartResult?,
    val iosstartUrl: IdentityMobileStartResult?,
    val caseId: String?
)
