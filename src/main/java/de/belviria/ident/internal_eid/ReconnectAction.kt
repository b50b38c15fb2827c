package de.belviria.ident.internal_eid

/**
 * Calls EidManager.restart on the held manager with flags true, false.
 */
internal class ReconnectAction constructor(val manager: EidManager) : (() -> Unit) {
  override fun invoke() {
    EidManager.restart(manager, true, false)
  }
}
