/*
 * Serializable holder of a nullable result text and a nullable two-factor flag.
 */
package de.priraria.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class TwoFactorUserResult(var result: String? = null, var twoFactorUser:Boolean? = null)
