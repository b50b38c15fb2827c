/*
 * Describes a failed API call as plain data: a required TYPE category plus optional message, HTTP
 * status, payload, URL, error code and error reference, where only data is mutable and can be
 * filled in after creation.
 */
package de.priraria.steuerphone2020.global.model

/**
 * Descriptive exception class used for api communication.
 */
data class BuhlException(
    val type: TYPE,
    val msg: String? = null,
    val httpCode: Int? = null,
    var data: Any? = null,
    val exceptionUrl: String? = null,
    val errorCode: String? = null,
    val errorReference: String? = null
) {
    enum class TYPE {
        NONE,
        EMPTY_DATA,
        HTTP,
        TIMEOUT,
        UNEXPECTED,
        OTHER,
        API_VERSION,
        CONNECTION,
        OKHTTP_ERROR
    }

    /**
     * Named status values, each name repeating its number, for comparing against httpCode.
     */
    companion object {
        // http codes from server
        const val http400 = 400
        const val http401 = 401
        const val http403 = 403
        const val http410 = 410
        const val http412 = 412
        const val http419 = 419
        const val http420 = 420
        const val http453 = 453
        const val http555 = 555
    }
}
