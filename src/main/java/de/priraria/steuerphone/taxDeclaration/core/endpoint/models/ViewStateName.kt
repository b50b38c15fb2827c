/*
 * Lists view state names, each bound by a Gson SerializedName to the upper-case string used in
 * JSON.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

import com.google.gson.annotations.SerializedName

enum class ViewStateName {
    @SerializedName("EDITING")Editing,
    @SerializedName("SIMULATION")SIMULATION,
    @SerializedName("TAXSERVICE")TaxService,
    @SerializedName("FINANCE_ACTIVE")FINANCE_ACTIVE,
    @SerializedName("UNKNOWN")Unknown,
}
