/*
 * Extension helpers that reduce a result's per-provider status list to one answer. Both read only
 * identityStatusList and ignore the top-level identityStatus field.
 */
@file:JvmName("IdentifyResult_V_1_0Kt")

package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus

/**
 * True when any entry has status COMPLETED, whatever its provider; null or empty list gives false.
 */
fun IdentifyResult_V_1_0.isPostIdentIdentified(): Boolean {
    val identityStatusList = identityStatusList

    return when {
        identityStatusList.isNullOrEmpty() -> {
            false
        }
        identityStatusList.filter { it.status == IdentityStatus.COMPLETED }.isNotEmpty() -> {
            true
        }
        else -> {
            false
        }
    }
}

/**
 * Picks one status by fixed priority COMPLETED, REVIEW_PENDING, IN_PROGRESS, FAILED, FRAUD. For
 * example, entries [FAILED, IN_PROGRESS] yield IN_PROGRESS.
 */
fun IdentifyResult_V_1_0.getStatus(): IdentityStatus {
    val identityStatusList = identityStatusList
    return when {
        identityStatusList.isNullOrEmpty() -> {
            return IdentityStatus.UNKNOWN
        }
        identityStatusList.filter { it.status == IdentityStatus.COMPLETED }.isNotEmpty() -> {
            return IdentityStatus.COMPLETED
        }
        identityStatusList.filter { it.status == IdentityStatus.REVIEW_PENDING }.isNotEmpty() -> {
            return IdentityStatus.REVIEW_PENDING
        }
        identityStatusList.filter { it.status == IdentityStatus.IN_PROGRESS }.isNotEmpty() -> {
            return IdentityStatus.IN_PROGRESS
        }
        identityStatusList.filter { it.status == IdentityStatus.FAILED }.isNotEmpty() -> {
            return IdentityStatus.FAILED
        }
        identityStatusList.filter { it.status == IdentityStatus.FRAUD }.isNotEmpty() -> {
            return IdentityStatus.FRAUD
        }
        else -> {
            // Reached when the list holds only null statuses or statuses outside the checked five.
            return IdentityStatus.UNKNOWN
        }
    }
}
