/*
 * Gson model that wraps one document's metadata object under the metadata key.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class DmsDocumentFullModel(
    @SerializedName("metadata") val metadata: DmsDocumentFileMetadata
)
