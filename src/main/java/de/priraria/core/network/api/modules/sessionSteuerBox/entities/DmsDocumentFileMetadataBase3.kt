/*
 * Gson-mapped file details where the JSON keys docMimeType and size map to renamed properties, and
 * any absent key becomes null.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class DmsDocumentFileMetadataBase3(
    @SerializedName("docMimeType") val mimeType: String? = null,
    @SerializedName("size") val sizeBytes: Long? = null,
    @SerializedName("pageCount") val pageCount: Int? = null
)
