/*
 * Holds one extracted key with an untyped value, datatype text and an integer detection value.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentEntryMetadataChunkMetadataExpertExtractionResponseValues(
    var datatype: String? = null,
    var detectionValue: Int? = null,
    var key: String? = null,
    var value: Any? = null
)
