/*
 * Holds session credentials and per-URL REST state, reports login status, and classifies a URL's
 * API version as ApiVersionError.
 */
package de.priraria.steuerphone2020.global.network

interface ISessionHandler {
    val buhlTicket: String
    val sessionId: String
    fun setRestState(session: String)
    fun getRestState(currentUrl: String): String
    fun resetRestState()
    fun clearBuhlTicket(): Boolean
    fun hasBuhlTicket(): Boolean
    fun getApiVersionError(url: String): ApiVersionError
    val isLoggedIn: Boolean
}
