/*
 * Lists the eight states an identity check can report, from NONE to UNKNOWN.
 */
package de.priraria.steuerphone2020.feature.filing.identification

enum class IdentityStatus {
    NONE,
    NOT_STARTED,
    IN_PROGRESS,
    REVIEW_PENDING,
    COMPLETED,
    FAILED,
    FRAUD,
    UNKNOWN
}
