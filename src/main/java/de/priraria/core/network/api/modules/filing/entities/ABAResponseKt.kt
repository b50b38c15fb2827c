/*
 * wasSuccessful is true only for a non-null response whose abaError is NOERROR or PENDING;
 * containsPending is true if any listed result's status type is PENDING, else false.
 */
@file:JvmName("ABAResponseKt")

package de.priraria.core.network.api.modules.filing.entities

fun ABAResponse?.wasSuccessful(): Boolean {
    return when {
        this == null -> false
        this.abaError == ABAError.NOERROR || this.abaError == ABAError.PENDING -> true
        else -> false
    }
}

fun ABAResponse.containsPending(): Boolean {
    return this.sendABAResultList?.any {
        it.abaStatus?.type == ABAStatusEnum.PENDING
    } ?: false
}
