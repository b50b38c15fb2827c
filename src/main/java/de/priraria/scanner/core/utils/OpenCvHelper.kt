package de.priraria.scanner.core.utils

import logging.AppLogger

fun initNdk() {
    AppLogger.tag("scanner_init").debug("initScannerLib")

    // Loads libscanner.so and throws UnsatisfiedLinkError if it is absent. This must run before
    // any native call.
    System.loadLibrary("scanner")
}
