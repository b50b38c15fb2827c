package de.belviria.ident.internal_eid

/**
 * Passes a PIN plus a nullable second value to EidManager.sendPinPair with the held manager.
 */
internal class PinPairCallback constructor(val manager: EidManager) : (String, String?) -> Unit {
  fun onPinPair(pin: String, second: String?) {
    EidManager.sendPinPair(manager, pin, second)
  }

  override fun invoke(pin: String, second: String?) {
    onPinPair(pin, second)
  }
}
