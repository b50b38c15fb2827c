/*
 * Plain storage model with no serializer, holding used and maximum disk space; only product may be
 * null.
 */
package de.priraria.api.endpoints.dms.entities

data class DMSUserStorageModel(
    val usedDiskSpace: Long,
    val maxDiskSpace: Long,
    val product: String?,
    val dokublickShopUrl: String,
    val dokublickShopUrlCancel: String
)
