/*
 * Holds a serializable status code and three lists of string ids, each nullable and defaulting to
 * null when absent.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class FindExtendResponse(
	val statusCode:         Int?            = null,
	val pendingDesIds:      List<String>?   = null,
	val pendingIndexIds:    List<String>?   = null,
	val documentReadyIds:   List<String>?   = null,
)
