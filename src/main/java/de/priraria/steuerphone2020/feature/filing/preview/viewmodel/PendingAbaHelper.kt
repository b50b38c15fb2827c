/*
 * Reduces the sending statuses of resident and partner to one case for the filing preview.
 * getAbaStatusIsDelivered answers, for one person, whether a status result counts as delivered.
 * getABAStatusCaseEnum merges the two ABAStatus values into one ABAStatusCaseEnum, or null when no
 * case fits.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatus
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusCaseEnum
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusEnum
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.isDelivered

fun getAbaStatusZVEV() {
}

/**
 * A null result makes the safe call yield null, and null is not equal to true, so the answer is
 * false.
 */
fun getAbaStatusIsDelivered(forPartner: Boolean, abaStatusResult: ABAStatusResult_V_1_0?): Boolean {
    // The entry is picked by its owner, as the status list holds one person's sendings or both
    return abaStatusResult?.isDelivered(forPartner) == true
}

fun getABAStatusCaseEnum(
    isSpecialAssessment: Boolean?,
    abaStatusResident: ABAStatus?,
    abaStatusPartner: ABAStatus?): ABAStatusCaseEnum? {
    // The !! is always evaluated first, so a null isSpecialAssessment throws a
    // NullPointerException. The single-person branch is taken when the flag is false and a
    // resident status exists, even if a partner status exists too. It is also taken when only the
    // resident status exists, for example when the flag is true and the partner status is null.
    if ((!isSpecialAssessment!! && abaStatusResident != null) ||
        (abaStatusResident != null && abaStatusPartner == null)
    ) {
        when (abaStatusResident.type) {
            ABAStatusEnum.DELIVERED -> {
                return ABAStatusCaseEnum.ZV_SINGLE_DELIVERED
            }
            ABAStatusEnum.PENDING -> {
                return ABAStatusCaseEnum.ZV_SINGLE_PENDING
            }
            ABAStatusEnum.CANCELED -> {
                return ABAStatusCaseEnum.ZV_SINGLE_CANCELED
            }
            // ERROR, READY and a missing type match no case and fall through to null.
            ABAStatusEnum.ERROR -> {
            }
            else -> {}
        }
    } else if (abaStatusResident != null && abaStatusPartner != null) {
        // Types that match on both sides are checked first, then CANCELED is checked before
        // PENDING. For example, CANCELED with PENDING gives EV_ONE_CANCELED, and DELIVERED with
        // ERROR gives null.
        if (abaStatusResident.type == ABAStatusEnum.DELIVERED &&
            abaStatusPartner.type == ABAStatusEnum.DELIVERED) {
            return ABAStatusCaseEnum.EV_BOTH_DELIVERED
        } else if (abaStatusResident.type == ABAStatusEnum.PENDING &&
            abaStatusPartner.type == ABAStatusEnum.PENDING
        ) {
            return ABAStatusCaseEnum.EV_BOTH_PENDING
        } else if (abaStatusResident.type == ABAStatusEnum.CANCELED &&
            abaStatusPartner.type == ABAStatusEnum.CANCELED
        ) {
            return ABAStatusCaseEnum.EV_BOTH_CANCELED
        } else if (abaStatusResident.type == ABAStatusEnum.CANCELED ||
            abaStatusPartner.type == ABAStatusEnum.CANCELED
        ) {
            return ABAStatusCaseEnum.EV_ONE_CANCELED
        } else if (abaStatusResident.type == ABAStatusEnum.PENDING ||
            abaStatusPartner.type == ABAStatusEnum.PENDING
        ) {
            return ABAStatusCaseEnum.EV_ONE_PENDING
        }
    }
    // This is reached when the resident status is null or no branch returned a case.
    return null
}
