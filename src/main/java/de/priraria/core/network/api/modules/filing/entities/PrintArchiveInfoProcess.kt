/*
 * Names one print archive process; its parameterName and Gson name are the same string.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

enum class PrintArchiveInfoProcess(val parameterName: String) {
  @SerializedName("BELEGNACHREICHUNG")
  SUPPORTING_DOCUMENTS("BELEGNACHREICHUNG")
}
