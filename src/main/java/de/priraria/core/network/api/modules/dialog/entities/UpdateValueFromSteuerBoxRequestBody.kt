/*
 * Request body that sends steuer box items for a dialog control, with its flags defaulting to
 * true.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.sessionSteuerBox.entities.DmsDocumentSteuerBoxItem

data class UpdateValueFromSteuerBoxRequestBody(
  val checkPostEdit: Boolean = true,
  val controlName: String?,
  val dialogPath: String?,
  val responseOnlyChanges: Boolean = true,
  var steuerBoxItems: List<DmsDocumentSteuerBoxItem>?,
  var tableColumnIndex: Int = -1,
  var tableRowIndex: Int = 0,
  val dmsDocumentsChecked: Boolean = true,
)
