/*
 * Groups a list of reference strings with a single DmsMetadataProperties value shared by all of
 * them.
 */
package de.priraria.steuerphone.feature.scan.model

data class DmsMetadataPropertiesBatchUpdate(
    val refs: List<String>,
    val data: DmsMetadataProperties
)
