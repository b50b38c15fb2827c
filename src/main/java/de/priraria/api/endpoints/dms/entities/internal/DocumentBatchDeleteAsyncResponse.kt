/*
 * Serializable, mutable pair of a nullable status code and polling id.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
data class DocumentBatchDeleteAsyncResponse(
    var statusCode: Int? = null,
    var pollingId: String? = null,
)
