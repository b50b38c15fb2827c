/*
 * Reduces a filing info response to simple answers for the filing screens: a message text, whether
 * sending is pending or done, whether sending is possible, and whether a special assessment
 * applies. Missing fields lead to false or NONE instead of errors.
 */
package de.priraria.steuerphone.feature.filing

import de.priraria.core.network.api.modules.filing.entities.ABASendType
import de.priraria.core.network.api.modules.filing.entities.ABAStatusEnum
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SentTaxDeclarationInfo
import de.priraria.core.network.api.modules.filing.entities.isPending
import de.priraria.core.network.api.modules.shared.entities.OwnerType
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption

/**
 * If the message or its parent is null, toString on the null value yields the text null.
 */
fun FilingInfoResponse.getAbaNotPossibleMessage() = abgabenPossible?.abaSendMessage.toString()

/**
 * A pending tax declaration status takes precedence over a recorded submission. Example: a PENDING
 * TAX_DECLARATION entry gives PENDING even when the first submission has a timestamp; with no such
 * entry, a first submission with a non-empty zeitpunkt gives SENT, otherwise NONE.
 */
fun FilingInfoResponse.getSentTaxDeclarationInfo() = when {
    abaStatusResponse?.abaStatusList
        ?.any { it.sendType == ABASendType.TAX_DECLARATION && it.type == ABAStatusEnum.PENDING } == true -> SentTaxDeclarationInfo.PENDING
    !abgaben.isNullOrEmpty() && abgaben?.get(0)?.zeitpunkt.isNullOrEmpty().not() -> SentTaxDeclarationInfo.SENT
    else -> SentTaxDeclarationInfo.NONE
}

fun FilingInfoResponse.hasPending(): Boolean =
    abaStatusResponse?.isPending ?: false

fun FilingInfoResponse.isAbaPossible(): Boolean {
    return abgabenPossible?.aba ?: false
}

/**
 * Only the owner of the first submission is checked against MANN; an empty or null list gives
 * false.
 */
fun FilingInfoResponse.isSpecialAssessment(): Boolean =
    !abgaben.isNullOrEmpty() &&
        abgaben
            ?.get(0)
            ?.besitzer == OwnerType.MANN

/**
 * True only when the value under IS_AA0100_EDITED is exactly the string true; a null map, a
 * missing key or any other value gives false.
 */
fun Map<TaxDeclarationFileInfoOption, String>?.userHasCheckedDispositionType(): Boolean {
    return this?.get(TaxDeclarationFileInfoOption.IS_AA0100_EDITED) == "true"
}
