/*
 * Serializable pair of membership mode and server string, both defaulting to null when the input
 * omits them.
 */
package de.priraria.api.config.entities

import kotlinx.serialization.Serializable

@Serializable
data class MembershipInfoResponse(val mode: MembershipMode? = null, val server: String? = null)
