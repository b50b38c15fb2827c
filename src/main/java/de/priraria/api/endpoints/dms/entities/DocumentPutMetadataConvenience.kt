/*
 * Holds a serializable set of optional document metadata fields, each defaulting to null, so any
 * subset of them can be set.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import money.MonetaryAmount

/**
 * Because amount is contextual, the serializers module in use must register a MonetaryAmount
 * serializer.
 */
@Serializable
data class DocumentPutMetadataConvenience(
    val date: Long? = null,
    @Contextual
    val amount: MonetaryAmount? = null,
    val taxCategoryId: Int? = null,
    val person: String? = null,
    val description: String? = null,
    val documentChecked: Boolean? = null,
    val taxYears: List<Int?>? = null,
    val documentType: String? = null,
    val notes: String? = null,
    val tags: DocumentTagsMetadata? = null,
)
