/*
 * Decides whether a URI may be opened against the response's list of allowed domains.
 */
@file:JvmName("AppFeatureConfigResponseKt")

package de.priraria.core.network.api.modules.config.entities

import utils.PathUtils

fun AppFeatureConfigResponse.isUriAllowed(uri: String): Boolean {
   // A null domain list means no URI is allowed.
   return allowedDomains?.let { PathUtils.isUriInDomains(uri, it) } ?: false
}
