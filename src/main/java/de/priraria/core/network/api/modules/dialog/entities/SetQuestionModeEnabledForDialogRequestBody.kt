/*
 * Request body with a context path and a flag; Gson writes the enabled property under the JSON key
 * active, so renaming the Kotlin property leaves the JSON unchanged.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class SetQuestionModeEnabledForDialogRequestBody(
    @SerializedName("contextPath")
    val contextPath: String,
    @SerializedName("active")
    val enabled: Boolean
)
