/*
 * Reports from JSON whether a dialog is visible and which dialog path is reachable, together with
 * interview details; any field may be absent.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.modules.navigation.entities.InterviewDetails

data class ExistsDialogResult(

  @SerializedName("visible")
  val visible: Boolean?,

  @SerializedName("controlName")
  val interviewDetails: InterviewDetails?,

  @SerializedName("reachableDialogPath")
  val reachableDialogPath: String?
)
