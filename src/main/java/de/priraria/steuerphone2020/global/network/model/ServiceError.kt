package de.priraria.steuerphone2020.global.network.model

/**
 * The JSON error body the server sends with a failed HTTP call.
 */
data class ServiceError(
    val message: String? = null,
    val error: Error? = null,
    val errorReference: String? = null
) {
    data class Error(val errorCode: String? = null)
}
