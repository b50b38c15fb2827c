/*
 * Immutable value pairing a category id and name with a confidence score.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class RecommendedTaxCategory(val id: Int, val name: String, val confidence: Double)
