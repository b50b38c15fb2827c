package de.priraria.core.network.api.modules.dialog.entities

import androidx.annotation.Nullable

/**
 * Defaults request only changed elements in the response and a post-edit check.
 */
data class ExecuteActionRequestBody(
  /** Element-ID als String */
  val controlName: String,
  val dialogPath: String,
  /** true bedeutet: Antwort enthält nur elementId-Elemente, die sich seit der letzten Interaktion verändert haben */
  val responseOnlyChanges: Boolean = true,
  @field:Nullable
  val parameter: Any? = null,
  /** Prüft nach der Ausführung, ob der Dialog/das Dokument verändert wurde */
  val checkPostEdit: Boolean = true,
  /**
   * Aktion, die auf dem Element ausgeführt werden soll.
   */
  val action: String? = null
)
