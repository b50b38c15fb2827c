/*
 * Eight status values for IdentityStatusResult; NONE, UNKNOWN and a null field are three distinct
 * states.
 */
package de.priraria.core.network.api.modules.identity.entities

enum class IdentityStatus {
    NONE,
    NOT_STARTED,
    IN_PROGRESS,
    REVIEW_PENDING,
    COMPLETED,
    FAILED,
    FRAUD,
    UNKNOWN;
}
