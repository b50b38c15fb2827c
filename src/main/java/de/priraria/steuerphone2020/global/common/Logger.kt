/*
 * Logs messages at verbose level and exceptions at error level, both under BUHL_OPLOG.
 */
package de.priraria.steuerphone2020.global.common

import timber.log.Timber

// Global logging util functions

fun logOpInfo(message: String) {
    Timber.tag(BUHL_OPLOG).v(message)
}

fun logOpInfo(exception: Exception) {
    Timber.tag(BUHL_OPLOG).e(exception)
}
