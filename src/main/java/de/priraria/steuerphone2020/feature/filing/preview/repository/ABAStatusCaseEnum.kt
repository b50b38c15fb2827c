/*
 * Combined status cases: the ZV_SINGLE and EV_BOTH values each pair with the five ABAStatusEnum
 * types, plus two EV_ONE cases and a catch-all ERROR.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

enum class ABAStatusCaseEnum {
    ZV_SINGLE_PENDING,
    ZV_SINGLE_ERROR,
    ZV_SINGLE_CANCELED,
    ZV_SINGLE_READY,
    ZV_SINGLE_DELIVERED,
    EV_BOTH_PENDING,
    EV_BOTH_ERROR,
    EV_BOTH_CANCELED,
    EV_BOTH_READY,
    EV_BOTH_DELIVERED,
    EV_ONE_PENDING,
    EV_ONE_CANCELED,
    ERROR
}
