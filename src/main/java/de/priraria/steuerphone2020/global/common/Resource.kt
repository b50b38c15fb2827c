/*
 * Wraps a value with its status, optional message and creation time, so the UI can tell loaded,
 * failed and in-progress data apart.
 */
package de.priraria.steuerphone2020.global.common

/**
 * A generic class that holds a value with its loading status.
 */
open class Resource<T> private constructor(val status: Status, val data: T, val message: String?, val timestamp: Long = System.currentTimeMillis()) {

    /**
     * These factories produce only SUCCESS, ERROR or LOADING, never IDLE, and every one stamps the
     * current time.
     */
    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(data: T, msg: String): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
