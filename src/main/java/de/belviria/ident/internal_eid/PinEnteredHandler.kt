/*
 * Makes EidManager.handlePinEntered usable as a plain (String) -> Unit callback, so the entered
 * PIN goes straight to the manager.
 */
package de.belviria.ident.internal_eid

internal class PinEnteredHandler(private val manager: EidManager) : (String) -> Unit {
    override fun invoke(pin: String) =
        onPinEntered(pin)

    fun onPinEntered(pin: String) =
        manager.handlePinEntered(pin)
}
