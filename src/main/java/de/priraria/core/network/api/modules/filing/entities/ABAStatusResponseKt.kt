/*
 * Reads filing state from a status response. Owner-based checks go through the two lookups below,
 * while the pending and cancelable checks look only at the first list entry.
 */
@file:JvmName("ABAStatusResponseKt")

package de.priraria.core.network.api.modules.filing.entities

/**
 * Returns the first matching entry in list order. It gives null when the list is null or holds no
 * entry for this owner.
 */
val ABAStatusResponse.lastResultForOwner: ABAStatus?
    get() = abaStatusList?.find { it.owner == Owner.STEUERPFLICHTIGER }

val ABAStatusResponse.lastResultForPartner: ABAStatus?
    get() = abaStatusList?.find { it.owner == Owner.EHEPARTNER }

/**
 * Gives false, not null, when there is no entry for the chosen owner.
 */
fun ABAStatusResponse.isCanceled(forPartner: Boolean): Boolean =
    when {
        forPartner -> lastResultForPartner?.isCanceled == true
        else -> lastResultForOwner?.isCanceled == true
    }

fun ABAStatusResponse.isDelivered(forPartner: Boolean): Boolean =
    when {
        forPartner -> lastResultForPartner?.isDelivered == true
        else -> lastResultForOwner?.isDelivered == true
    }

/**
 * An empty list yields false, because elementAtOrNull(0) then returns null.
 */
val ABAStatusResponse.isPending: Boolean
    get() {
        val hasStatus = !abaStatusList.isNullOrEmpty()
        val latestStatus = abaStatusList?.elementAtOrNull(0)
        val isPending = latestStatus?.type == ABAStatusEnum.PENDING
        return hasStatus && isPending
    }

val ABAStatusResponse.isCancelable: Boolean
    get() = abaStatusList?.firstOrNull()?.abbrechbarBis != null
