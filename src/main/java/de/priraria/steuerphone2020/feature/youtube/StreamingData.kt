/*
 * Carries the optional list of available stream formats for playback.
 */
package de.priraria.steuerphone2020.feature.youtube

data class StreamingData(val formats: List<AdaptiveFormat>?)
