/*
 * Serializable per-page metadata record; every field must be present when decoding, and only index
 * may be null.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class MetadataBase1Page(
	val index: Int?,
	val dippSdk: String,
	val imageCropped: String,
	val resolutionH: Int,
	val resolutionV: Int,
	val colourFilter: String
)
