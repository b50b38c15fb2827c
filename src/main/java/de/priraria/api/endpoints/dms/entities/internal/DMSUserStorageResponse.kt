package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

/**
 * DTO für ein Nutzer Speicher.
 *
 * @param fachweltStorage Fachwelt Storage.
 * @param expertLicenceCache Cache der Experten-Lizenz.
 * @param maxDiskSpace Maximaler Speicherplatz.
 * @param dokublickShopUrl URL für den Dokublick-Shop.
 * @param dokublickShopUrlCancel Abbruch-Ziel-URL für Dokublick-Shop.
 */
@Serializable
internal data class DMSUserStorageResponse(
  val fachweltStorage: FachweltStorageResponse,
  val expertLicenceCache: ExpertLicenceCacheResponse,
  val maxDiskSpace: Long,
  val dokublickShopUrl: String,
  val dokublickShopUrlCancel: String
)
