/*
 * Declares three suspending reads: alias models, an allow list of strings, and one mailbox
 * address.
 */
package de.priraria.box.sync.fetcher

import de.priraria.api.endpoints.dokumail.entities.AliasModel

interface IDokumailFetcher {
    suspend fun getAlias(): List<AliasModel>

    suspend fun getAllowList(): List<String>

    suspend fun getMailBoxAddress(): String
}
