/*
 * Send kinds; Gson maps TAX_DECLARATION to ABGABE and SUPPORTING_DOCUMENTS to BELEGNACHREICHUNG in
 * JSON.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

enum class ABASendType {
    @SerializedName("ABGABE")
    TAX_DECLARATION,

    @SerializedName("BELEGNACHREICHUNG")
    SUPPORTING_DOCUMENTS
}
