/*
 * Serializable data class with a nullable enabled flag, message and test-mode flag.
 */
package de.priraria.steuerphone2020.global.network.model

import java.io.Serializable

data class Elster(
    val enabled: Boolean?,
    val message: String?,
    val testMode: Boolean?) : Serializable
