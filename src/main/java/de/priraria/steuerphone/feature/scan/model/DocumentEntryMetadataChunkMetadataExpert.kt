/*
 * Mutable holder of an id and three optional wrapped extraction responses named des, system and
 * user, all null by default.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentEntryMetadataChunkMetadataExpert(
    var id: String? = null,
    var des: DocumentEntryMetadataChunkMetadataExpertExtractionResponseWrap? = null,
    var system: DocumentEntryMetadataChunkMetadataExpertExtractionResponseWrap? = null,
    var user: DocumentEntryMetadataChunkMetadataExpertExtractionResponseWrap? = null,
)
