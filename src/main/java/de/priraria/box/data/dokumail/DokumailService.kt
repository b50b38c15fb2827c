package de.priraria.box.data.dokumail

import de.priraria.api.endpoints.dokumail.entities.AliasModel

/**
 * The user's mail box of the document box: its address and the senders it takes mail from.
 */
interface DokumailService {
    suspend fun getAllowList(): List<String>

    suspend fun addAllowedAddress(email: String): Boolean

    suspend fun deleteAllowedAddress(email: String): Boolean

    suspend fun getAlias(): List<AliasModel>

    suspend fun getMailBoxAddress(): String?
}
