/*
 * Five states of a filing send; containsPending looks for PENDING among these.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class ABAStatusEnum {
    PENDING, ERROR, CANCELED, READY, DELIVERED
}
