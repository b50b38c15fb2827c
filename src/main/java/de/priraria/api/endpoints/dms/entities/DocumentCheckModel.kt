/*
 * Serializable holder pairing a status code with a string-keyed map of results.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable
import de.priraria.api.endpoints.dms.types.StatusCodes

/**
 * Properties are read-only, and the map, its values and the status may be null.
 */
@Serializable
data class DocumentCheckModel(val statusCode: StatusCodes? = null,
                                   val result: Map<String, String?>? = null)
