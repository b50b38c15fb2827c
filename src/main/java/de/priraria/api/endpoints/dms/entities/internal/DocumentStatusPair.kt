/*
 * Pairs a document id with an integer status, serializable via kotlinx.serialization.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
data class DocumentStatusPair(
    val docId: String,
    val status: Int
)
