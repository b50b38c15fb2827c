/*
 * Groups the supporting document statements of a print archive with their optional reference
 * container.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReferenceContainer
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentStatementContainer

/**
 * Statements come from the JSON key Anlagen and references from belegReferenzen; references
 * defaults to null when built in Kotlin.
 */
data class PrintArchiveReferences(
  @SerializedName("Anlagen")
  val statements: List<SupportingDocumentStatementContainer>,

  @SerializedName("belegReferenzen")
  val references: SupportingDocumentReferenceContainer? = null
)
