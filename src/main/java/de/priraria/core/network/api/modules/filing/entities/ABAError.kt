/*
 * Error kinds for filing results; wasSuccessful treats both NOERROR and PENDING as success.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class ABAError {
    NOERROR, UNAUTHORIZED, NETWORK_TIMEOUT, HTTP, TEMP_MAINTENANCE, INTERNAL, INVALID_REQUEST, PENDING,
    VALIDATION,
}
