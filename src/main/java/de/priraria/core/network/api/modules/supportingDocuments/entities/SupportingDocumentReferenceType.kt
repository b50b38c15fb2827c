/*
 * Maps the type strings in the JSON to reference kinds through the Gson name on each constant.
 */
package de.priraria.core.network.api.modules.supportingDocuments.entities

import com.google.gson.annotations.SerializedName

enum class SupportingDocumentReferenceType {
    @SerializedName("Anlage")
    STATEMENT,

    @SerializedName("Begleitschreiben")
    COVER_LETTER,

    @SerializedName("SteuerBoxBeleg")
    BOX_DOCUMENT
}
