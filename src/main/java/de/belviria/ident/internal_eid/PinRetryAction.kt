package de.belviria.ident.internal_eid

/**
 * Calls EidManager.restart on the held manager with both flags true.
 */
internal class PinRetryAction constructor(val manager: EidManager) : (() -> Unit) {
  override fun invoke() {
    EidManager.restart(manager, true, true)
  }
}
