/*
 * Throttles repeated actions by time. shouldProceed passes only when minElapsedMillis have passed
 * since the last accepted call, and it then records the current time. The timer starts at
 * construction, so calls in the first interval are rejected unless resetLastClickMillis backdates
 * it.
 */
package de.priraria.scanner.core.utils

import logging.AppLogger

class Debounce(private val minElapsedMillis: Long = 600) {
    private var lastClickMillis = System.currentTimeMillis()

    fun getRemainingMillis(): Long {
        val elapsedMillis = System.currentTimeMillis() - lastClickMillis

        AppLogger.tag("Debounce").debug("elapsedMillis $elapsedMillis, remainingMillis: ${minElapsedMillis - elapsedMillis}")

        // With 200 ms elapsed of 600, this gives 400. Reading it never moves the timer.
        return if (elapsedMillis < minElapsedMillis) minElapsedMillis - elapsedMillis else 0
    }

    fun resetLastClickMillis() {
        lastClickMillis = System.currentTimeMillis() - minElapsedMillis
    }

    val shouldProceed: Boolean
        get() {
            val currentMillis = System.currentTimeMillis()
            val result = currentMillis - lastClickMillis >= minElapsedMillis

            if (result) {
                lastClickMillis = currentMillis
            }

            return result
        }

    fun testSetLastClickMillis(lastClickMillis: Long) {
        this.lastClickMillis = lastClickMillis
    }

    fun updateLastClickMillis() {
        lastClickMillis = System.currentTimeMillis()
    }
}
