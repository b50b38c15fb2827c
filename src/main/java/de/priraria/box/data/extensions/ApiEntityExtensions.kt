/*
 * Converts an expert's extraction response into per-document field rows and reads single values
 * out of it. Every function goes through extractionResponse and its extractValues list, and gives
 * null when either is missing.
 */
package de.priraria.box.data.extensions

import de.priraria.api.endpoints.dms.entities.DocumentMetadataExpertValues
import de.priraria.api.endpoints.dms.entities.InternalDocumentMetadataExpert
import de.priraria.box.data.types.ExpertType
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.types.DocumentFieldKey
import de.priraria.box.database.types.ExtractFieldType
import java.util.UUID

val InternalDocumentMetadataExpert.exportName: String?
    get() = extractionResponse?.exportName

/**
 * Only the first entry with a matching key counts, and its value may itself be null.
 */
fun InternalDocumentMetadataExpert.getFieldValue(key: String): Any? =
    this.extractionResponse?.extractValues?.takeOrNull({ it.key == key }, { it.value })

/**
 * Keys starting with TaxCatID_ get the expert name as a prefix, and a missing key becomes an empty
 * string. For the tax-year key, a value of "2021,2022" is stored as "2021". If that first part is
 * blank, the whole value string is kept instead.
 */
private fun DocumentMetadataExpertValues.toDocumentField(docId: UUID, expertType: ExpertType): DocumentFieldValue =
    DocumentFieldValue(
        docId.toString(),
        this.takeIf { it.key?.startsWith("TaxCatID_") == true }?.let { "${expertType.expertName}_${it.key}" }
            ?: this.key ?: "",
        this.takeIf { it.key == DocumentFieldKey.TAX_YEAR.key }?.value?.toString()?.split(",")?.firstOrNull()
            ?.takeIf { it.isNotBlank() } ?: this.value?.toString(),
        ExtractFieldType.of(this.datatype),
    )

internal fun InternalDocumentMetadataExpert.toDocumentFields(docId: UUID, expertType: ExpertType): List<DocumentFieldValue>? =
    this.extractionResponse?.extractValues?.map { it.toDocumentField(docId, expertType) }
