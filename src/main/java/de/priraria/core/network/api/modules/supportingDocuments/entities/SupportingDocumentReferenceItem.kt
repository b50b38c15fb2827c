/*
 * Holds the references parsed from DocumentItemDataReferenceList; version is nullable and stays
 * null when the JSON has no Version field.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

data class SupportingDocumentReferenceItem(
    @SerializedName("DocumentItemDataReferenceList") val references: List<SupportingDocumentReference>,
    @SerializedName("Version") val version: String? = null
)
