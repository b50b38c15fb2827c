/*
 * Which persons a status affects: none, only resident, only partner, or both.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class ABAStatusAffectsEnum {
    NONE, ONLY_RESIDENT, ONLY_PARTNER, BOTH
}
