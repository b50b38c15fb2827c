/*
 * Upload result fields, all nullable and defaulting to null, so any of them may be missing.
 */
package de.priraria.core.network.api.modules.dms.entities

data class DocumentUploadResponse(var statusCode: Int? = null, var traceId: String? = null, var docId: String? = null)
