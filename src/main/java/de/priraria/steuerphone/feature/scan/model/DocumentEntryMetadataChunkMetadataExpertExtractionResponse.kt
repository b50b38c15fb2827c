/*
 * Holds an optional list of extracted values and an export name, which is the only field that must
 * be given at construction.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentEntryMetadataChunkMetadataExpertExtractionResponse(
    var extractValues: List<DocumentEntryMetadataChunkMetadataExpertExtractionResponseValues>? = null,
    var exportName: String,
)
