/*
 * Pairs a non-null document id with its DocumentListMetadata, neither having defaults.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentListMetadataWrap(var id: String, var metadata: DocumentListMetadata)
