/*
 * Outcome of ISessionHandler.getApiVersionError when checking a URL's API version.
 */
package de.priraria.steuerphone2020.global.network

enum class ApiVersionError {
    DIFFERENT,
    INCOMPATIBLE,
    NONE
}
