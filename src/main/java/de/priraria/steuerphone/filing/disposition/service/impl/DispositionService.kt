/*
 * Caches the fetched disposition result and relays its error message once. Loading stores the
 * result and pushes its message into a one-slot replay flow. The exposed error flow passes a
 * non-empty message while the flag is set, then clears the replay and the flag. Reset empties the
 * cache and re-arms the flag.
 */
package de.priraria.steuerphone.filing.disposition.service.impl

import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import de.priraria.steuerphone.filing.disposition.service.DispositionEndpoint
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

internal class DispositionService(private val endpoint: DispositionEndpoint) : IDispositionService {

  private val internalDispositionTypeFlow = MutableStateFlow<DispositionTypeInfoResultV1?>(null)
  /**
   * Holding one replayed value and dropping the oldest lets a late collector still receive the
   * newest message.
   */
  private val internalDispostionErrorMessageFlow = MutableSharedFlow<String?>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * Remember to show the error message only once.
   */
  private var showErrorMessage = true

  override val dispositionTypeFlow: StateFlow<DispositionTypeInfoResultV1?>
    get() = internalDispositionTypeFlow

  override val dispostionErrorMessageFlow
    get() = internalDispostionErrorMessageFlow.filter { showErrorMessage && !it.isNullOrEmpty() }.onEach {
      internalDispostionErrorMessageFlow.resetReplayCache()
      showErrorMessage = false
    }

  override suspend fun loadDispositionType(taxYear: Int, forceReload: Boolean) {
    // The cache is not keyed by year: a stored result blocks loading any year unless the call is
    // forced or the service is reset.
    if (internalDispositionTypeFlow.value != null && !forceReload) {
      return
    }
    val result = endpoint.getAssessmentTypeInfo(taxYear)
    internalDispositionTypeFlow.value = result
    internalDispostionErrorMessageFlow.emit(result.dispositionTypeAssessmentErrorMessage)
  }

  override fun reset() {
    internalDispositionTypeFlow.value = null
    showErrorMessage = true
  }
}
