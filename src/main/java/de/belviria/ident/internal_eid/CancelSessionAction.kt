/*
 * Cancels the session that EidManager.session returns for the held manager.
 */
package de.belviria.ident.internal_eid

internal class CancelSessionAction constructor(val manager: EidManager) : (() -> Unit) {
  override fun invoke() {
    EidManager.session(manager).cancel()
  }
}
