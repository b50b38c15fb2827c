/*
 * Contract for loading a tax year's disposition and observing it: the state flow holds the latest
 * result, and the error flow carries its message.
 */
package de.priraria.steuerphone.filing.disposition.service

import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IDispositionService {
  val dispositionTypeFlow: StateFlow<DispositionTypeInfoResultV1?>
  val dispostionErrorMessageFlow: Flow<String?>

  suspend fun loadDispositionType(taxYear: Int, forceReload: Boolean)
  fun reset()
}
