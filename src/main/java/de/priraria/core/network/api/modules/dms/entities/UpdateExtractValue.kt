/*
 * One key-value update with its data type; Gson maps dataType to the JSON field datatype.
 */
package de.priraria.core.network.api.modules.dms.entities

import com.google.gson.annotations.SerializedName

data class UpdateExtractValue(
    val key: String,
    val value: Any?,
    @SerializedName("datatype")
    val dataType: String
)
