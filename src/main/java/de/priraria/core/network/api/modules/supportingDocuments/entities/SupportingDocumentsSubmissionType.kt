/*
 * Maps submission channel strings in the JSON, such as UNBEKANNT and DRUCK, to constants through
 * Gson names.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

enum class SupportingDocumentsSubmissionType {
    @SerializedName("UNBEKANNT")
    UNKNOWN,

    @SerializedName("ELSTER")
    ELSTER,

    @SerializedName("ABA")
    ABA,

    @SerializedName("DRUCK")
    PRINT
}
