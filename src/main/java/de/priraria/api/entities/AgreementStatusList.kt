/*
 * Serializable pairing of a document type with a status; both fields are mutable, nullable and
 * default to null.
 */
package de.priraria.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class AgreementStatusList(
    var docType: String? = null,
    var status: String? = null
)
