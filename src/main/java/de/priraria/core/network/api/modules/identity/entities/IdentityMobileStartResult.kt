/*
 * Nullable package name and URL scheme, held per mobile platform in IdentityStatusResult.
 */
package de.priraria.core.network.api.modules.identity.entities

data class IdentityMobileStartResult(
    val packageName: String?,
    val urlScheme: String?
)
