package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The media record that holds a document's machine readable zone.
 */
@JsonClass(generateAdapter = true)
data class MrzDTO(@Json(name = "mediaRecordId") val mediaRecordId: Int?)
