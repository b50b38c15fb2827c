/*
 * Carries a dialog path and control name from JSON together with the dialog-existence result for
 * that target; each field may be null.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class ExistingContextPathTargetResult(
  @SerializedName("dialogPath")
  val dialogPath: String?,

  @SerializedName("controlName")
  val controlName: String?,

  @SerializedName("existsDialogResult")
  val existsDialogResult: ExistsDialogResult?
)
