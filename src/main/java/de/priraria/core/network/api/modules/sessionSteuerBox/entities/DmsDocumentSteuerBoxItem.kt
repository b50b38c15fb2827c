/*
 * Gson-mapped document item that combines its id, type, properties and optional full model, where
 * spProperties is a var and can be replaced after parsing.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import com.google.gson.annotations.SerializedName

data class DmsDocumentSteuerBoxItem(
    val id: String,
    val type: SteuerBoxType,
    val properties: SteuerBoxItemProperties,
    var spProperties: SteuerBoxItemSPProperties,
    @SerializedName("fullModel") val fullModel: DmsDocumentFullModel? = null
) {
    /**
     * Exact, case-sensitive string match, so any other class or different casing yields false.
     */
    val isLohnsteuerDocument: Boolean
        get() = properties.documentClass == "Steuer-Import/Nachweis/Lohnsteuer"
}
