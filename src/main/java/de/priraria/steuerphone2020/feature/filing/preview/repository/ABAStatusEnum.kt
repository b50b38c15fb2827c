/*
 * Status types of an ABAStatus entry, some of which the ABAStatusKt predicates test.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

enum class ABAStatusEnum {
    PENDING,
    ERROR,
    CANCELED,
    READY,
    DELIVERED
}
