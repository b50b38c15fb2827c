/*
 * Immutable holder of a control name, dialog path and value, with flags defaulting to false and
 * true and an optional action.
 */
package de.priraria.core.network.api.modules.dialog.entities

import androidx.annotation.Nullable

data class UploadValueRequestBody(val controlName: String,
                                  val dialogPath: String,
                                  val responseOnlyChanges: Boolean = false,
                                  @Nullable val value: Any,
                                  val checkPostEdit: Boolean = true,
                                  val action: String? = null)
