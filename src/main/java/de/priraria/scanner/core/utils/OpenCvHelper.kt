package de.priraria.scanner.core.utils

import de.priraria.scanner.core.ScannerNative
import logging.AppLogger

fun initNdk() {
    AppLogger.tag("scanner_init").debug("initScannerLib")

    // The scanner library runs in the JVM (ScannerNative): it is ready once its class is loaded.
    ScannerNative.hashCode()
}
