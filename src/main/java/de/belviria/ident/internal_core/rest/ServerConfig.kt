/*
 * Holds credentials, user agent, server URLs, a key, pinned domains and host app details as one
 * value; @Keep exempts it from shrinking.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import pinning.PinnedDomain

@Keep
data class ServerConfig(
    val authUser: String?,
    val authPassword: String?,
    val userAgent: String,
    val emmiUrl: String,
    val agentDomain: String,
    val mlServerUrl: String,
    val interfaceKey: String,
    val pinnedDomains: List<PinnedDomain>,
    val hostAppVersion: String?,
    val hostAppId: String?,
    val signingUrl: String,
)
