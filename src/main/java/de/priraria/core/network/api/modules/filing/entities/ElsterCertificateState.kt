/*
 * Six certificate states: one success value and five problem or unknown outcomes.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class ElsterCertificateState {
    OK,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_BLOCKED,
    CERTIFICATE_INVALID,
    PIN_WRONG,
    UNKNOWN
}
