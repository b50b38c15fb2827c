/*
 * Lists NONE, ONLY_RESIDENT, ONLY_PARTNER and BOTH as the possible affected parties.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

enum class ABAStatusAffectsEnum {
    NONE,
    ONLY_RESIDENT,
    ONLY_PARTNER,
    BOTH
}
