/*
 * Builds a fresh scan screen from the manager's scanner, scan config and error handler, and
 * installs it on the manager. Its reset action reinstalls whatever screen the shared ref holds
 * when reset runs, and stopping the scan finishes the scanner.
 */
package de.belviria.ident.internal_eid

import kotlin.jvm.internal.Ref

internal class ScanScreenCallback(private val manager: EidManager, private val screen: Ref.ObjectRef<ScanScreen>) : () -> Unit {
    override fun invoke() {
        // Creates a new scan screen and shows it
        val qrScanner = ScanScreenFactory.create(
            scanner = manager.scanner(),
            type = manager.getScanConfig(),
            reset = { manager.setScanScreen(screen.element) },
            onScanStopped = { manager.scanner().finish() },
            errorHandler = manager.getErrorHandler()
        )
        manager.setScanScreen(qrScanner)
    }
}
