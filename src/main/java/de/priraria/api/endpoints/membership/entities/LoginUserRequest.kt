/*
 * Serializable email-and-password payload, where the device name and device id may be omitted and
 * default to null.
 */
package de.priraria.api.endpoints.membership.entities

import kotlinx.serialization.Serializable

@Serializable
data class LoginUserRequest(
    val userEmail: String,
    val userPassword: String,
    val deviceName: String? = null,
    val deviceId: String? = null
)
