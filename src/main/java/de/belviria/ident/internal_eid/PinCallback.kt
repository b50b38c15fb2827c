package de.belviria.ident.internal_eid

/**
 * Passes each received PIN to EidManager.sendPin with the held manager.
 */
internal class PinCallback constructor(val manager: EidManager) : (String) -> Unit {
  fun onPin(pin: String) {
    EidManager.sendPin(manager, pin)
  }

  override fun invoke(pin: String) {
    onPin(pin)
  }
}
