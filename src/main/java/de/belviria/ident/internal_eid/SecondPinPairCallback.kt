package de.belviria.ident.internal_eid

/**
 * Forwards a PIN and a nullable second value to EidManager.sendPinPair using the held manager.
 */
internal class SecondPinPairCallback constructor(val manager: EidManager) : (String, String?) -> Unit {
  fun onPinPair(pin: String, second: String?) {
    EidManager.sendPinPair(manager, pin, second)
  }

  override fun invoke(pin: String, second: String?) {
    onPinPair(pin, second)
  }
}
