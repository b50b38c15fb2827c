/*
 * Process-wide click debounce built on the elapsed-realtime clock.
 */
package de.priraria.steuerphone2020.global.extensions

import android.os.SystemClock

object DebounceSingleton {
    private var lastClickTime = 0L

    fun clickAllowed(debounceTime: Long): Boolean {
        val result = SystemClock.elapsedRealtime() - lastClickTime > debounceTime
        // The timestamp updates on every call, so rejected clicks also restart the wait.
        lastClickTime = SystemClock.elapsedRealtime()
        return result
    }
}
