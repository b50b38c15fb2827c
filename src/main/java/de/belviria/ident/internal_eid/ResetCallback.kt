/*
 * Forwards each call to the manager's updateState with true and false.
 */
package de.belviria.ident.internal_eid

internal class ResetCallback(private val manager: EidManager) : () -> Unit {
    override fun invoke() {
        manager.updateState(true, false)
    }
}
