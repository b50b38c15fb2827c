/*
 * Serializable status holder whose three Int fields each default to null when missing from the
 * input.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentAnalyseStatus(
    val steuer: Int? = null,
    val finanzblick: Int? = null,
    val basis2: Int? = null
)
