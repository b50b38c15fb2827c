/*
 * Wraps one optional extraction response in a nullable field that defaults to null.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentEntryMetadataChunkMetadataExpertExtractionResponseWrap(
    var extractionResponse: DocumentEntryMetadataChunkMetadataExpertExtractionResponse? = null
)
