/*
 * A no-argument callback that restarts the manager's scan with both reset and retry set.
 */
package de.belviria.ident.internal_eid

internal class ResetPinAndRetryHandler(private val manager: EidManager) : () -> Unit {
    override fun invoke() =
        manager.restartScan(reset = true, retry = true)
}
