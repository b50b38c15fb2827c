/*
 * Holds one info text entry read through Gson, whose SerializedName keys equal the property names;
 * only helpURL and subjectToDuty may be null.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class InfoTextObject(
  @SerializedName("infoTitle")
  val infoTitle: String,
  @SerializedName("infoText")
  val infoText: String,
  @SerializedName("collapsed")
  val collapsed: Boolean,
  @SerializedName("helpURL")
  val helpURL: String?,
  @SerializedName("subjectToDuty")
  val subjectToDuty: String?
)
