@file:JvmName("AppFeatureConfigResponseKt")

package de.priraria.core.network.api.modules.config.entities

import qf.z_2

fun AppFeatureConfigResponse.isUriAllowed(uri: String): Boolean {
   // With no domain list, every URI is rejected rather than allowed.
   return allowedDomains?.let { z_2.b(uri, it) } ?: false
}
