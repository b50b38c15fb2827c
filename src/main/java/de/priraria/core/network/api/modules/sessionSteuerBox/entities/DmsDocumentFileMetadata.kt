/*
 * Gson-mapped document metadata with optional base3 file details and expert entries; JSON keys
 * that are absent stay null.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class DmsDocumentFileMetadata(
    @SerializedName("base3") val base3: DmsDocumentFileMetadataBase3? = null,
    @SerializedName("experts") val dmsExpert: List<DmsExpert>? = null
)
