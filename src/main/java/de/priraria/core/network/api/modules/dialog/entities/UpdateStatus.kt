/*
 * Update outcomes, which Gson maps from lowercase JSON strings such as "updated".
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

enum class UpdateStatus {
  @SerializedName("new") NEW,
  @SerializedName("updated") UPDATED,
  @SerializedName("deleted") DELETED,
  @SerializedName("error") ERROR;
}
