/*
 * Forwards each call to the manager's updateState with false and false.
 */
package de.belviria.ident.internal_eid

internal class StopCallback(private val manager: EidManager) : () -> Unit {
    override fun invoke() {
        manager.updateState(false, false)
    }
}
