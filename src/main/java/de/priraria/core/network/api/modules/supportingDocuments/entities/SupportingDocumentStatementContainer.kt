/*
 * Gson wrapper that unwraps the object under the AnlageItemData key into one statement item.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

data class SupportingDocumentStatementContainer(
    @SerializedName("AnlageItemData") val content: SupportingDocumentStatementItem
)
