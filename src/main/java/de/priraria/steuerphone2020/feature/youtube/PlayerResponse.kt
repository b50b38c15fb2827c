/*
 * Top-level response holding optional streaming data that carries the formats.
 */
package de.priraria.steuerphone2020.feature.youtube

data class PlayerResponse(val streamingData: StreamingData?)
