/*
 * Rate-limits actions by requiring `minElapsedMillis` between accepted events. The clock starts at
 * construction, so a check within the first 600 ms after creation is refused.
 */
package de.priraria.scanner.camera.utils

import timber.log.Timber

class Debounce(private val minElapsedMillis: Long = 600L) {

    private var lastClickMillis: Long = System.currentTimeMillis()

    fun resetLastClickMillis() {
        // Moves the last click back by one full window, so the next `shouldProceed` check succeeds
        // at once.
        lastClickMillis = System.currentTimeMillis() - minElapsedMillis
    }

    fun updateLastClickMillis() {
        lastClickMillis = System.currentTimeMillis()
    }

    fun testSetLastClickMillis(lastClickMillis: Long) {
        this.lastClickMillis = lastClickMillis;
    }

    val remainingMillis: Long
        get() {
            val elapsedMillis = System.currentTimeMillis() - lastClickMillis
            Timber.tag("Debounce").d("elapsedMillis $elapsedMillis, remainingMillis: ${minElapsedMillis - elapsedMillis}")
            // With a 600 ms window and the last click at t=1000, a read at t=1400 returns 200, and
            // any read at t=1600 or later returns 0.
            return if (elapsedMillis >= minElapsedMillis) 0 else (minElapsedMillis - elapsedMillis)
        }

    val shouldProceed: Boolean
        get() {
            val currentMillis = System.currentTimeMillis()
            // The timestamp advances only when the check passes, so refused checks do not extend
            // the wait.
            return if (currentMillis - lastClickMillis >= minElapsedMillis) {
                lastClickMillis = currentMillis
                true
            } else false
        }
}
