/*
 * Extension flags that test an ABAStatus's type against the pending, delivered and canceled enum
 * values.
 */
@file:JvmName("ABAStatusKt")

package de.priraria.core.network.api.modules.filing.entities

val ABAStatus.isPending
    get() = this.type == ABAStatusEnum.PENDING

val ABAStatus.isDelivered
    get() = this.type == ABAStatusEnum.DELIVERED

val ABAStatus.isCanceled
    get() = this.type == ABAStatusEnum.CANCELED
