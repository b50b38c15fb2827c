/*
 * Serializable holder pairing a status code with a polling id string, both nullable.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable
import de.priraria.api.endpoints.dms.types.StatusCodes

/**
 * Properties are var and default to null, so either may be absent when decoding.
 */
@Serializable
data class DocumentBatchDeleteAsyncModel(var statusCode: StatusCodes? = null,
                                   var pollingId: String? = null)
