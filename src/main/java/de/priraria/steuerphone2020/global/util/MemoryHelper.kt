/*
 * Samples used heap (total minus free) in whole megabytes. measure stores a baseline and
 * getDifference returns the baseline minus the current value, so 50 MB then 65 MB gives -15;
 * before any measure it returns 0.
 */
package de.priraria.steuerphone2020.global.util

class MemoryHelper {

    private val MEGABYTE = (1024L * 1024L)

    private val runtime = Runtime.getRuntime()

    private var storedMemory: Long? = null

    private fun getCurrent(): Long {
        return (runtime.totalMemory() - runtime.freeMemory()) / MEGABYTE
    }

    fun measure(): Long {
        val value = getCurrent()
        storedMemory = value
        return value
    }

    fun getDifference(): Long {
        val current = getCurrent()

        storedMemory?.let {
            return it - current
        }
        return 0L
    }
}
