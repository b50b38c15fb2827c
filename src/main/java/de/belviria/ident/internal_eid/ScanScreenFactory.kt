package de.belviria.ident.internal_eid

import eidreader.EidCardReader

/**
 * A new scan screen for the reader: help goes back to the screen shown before (reset); with the reader off, the
 * scan stops and the error handler learns that the card cannot be read.
 */
internal object ScanScreenFactory {
    fun create(
        scanner: EidCardReader,
        type: ScanScreen.IdentContext,
        reset: () -> Unit,
        onScanStopped: () -> Unit,
        errorHandler: (Throwable) -> Unit,
    ): ScanScreen {
        if (!scanner.enabled) {
            onScanStopped()
            errorHandler(EidError.CARD_READ_CONNECTION_LOST.exception())
        }
        return ScanScreen(type, reset)
    }
}
