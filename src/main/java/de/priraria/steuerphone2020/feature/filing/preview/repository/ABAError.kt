/*
 * Outcome codes for an ABA request; elsewhere, both NOERROR and PENDING count as success.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

enum class ABAError {
    NOERROR,
    UNAUTHORIZED,
    NETWORK_TIMEOUT,
    HTTP,
    TEMP_MAINTENANCE,
    INTERNAL,
    INVALID_REQUEST,
    PENDING,
    VALIDATION
}
