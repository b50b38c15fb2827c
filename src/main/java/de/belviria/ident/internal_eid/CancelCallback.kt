/*
 * Function object that forwards each call to the manager's cancel().
 */
package de.belviria.ident.internal_eid

internal class CancelCallback(private val manager: EidManager) : () -> Unit {
    override fun invoke() {
        manager.cancel()
    }
}
