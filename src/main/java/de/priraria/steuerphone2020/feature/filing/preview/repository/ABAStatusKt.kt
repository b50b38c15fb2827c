/*
 * Predicates that each compare an ABAStatus type with one ABAStatusEnum value; a null type makes
 * all three return false.
 */
@file:JvmName("ABAStatusKt")

package de.priraria.steuerphone2020.feature.filing.preview.repository

fun ABAStatus.isDelivered(): Boolean {
    return this.type == ABAStatusEnum.DELIVERED
}

fun ABAStatus.isPending(): Boolean {
    return this.type == ABAStatusEnum.PENDING
}

fun ABAStatus.isCanceled(): Boolean {
    return this.type == ABAStatusEnum.CANCELED
}
