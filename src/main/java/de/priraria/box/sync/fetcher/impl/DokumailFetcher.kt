package de.priraria.box.sync.fetcher.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.api.endpoints.dokumail.entities.AliasModel
import de.priraria.box.sync.fetcher.IDokumailFetcher

class DokumailFetcher(private val api: BuhlBackendApi) : IDokumailFetcher {

    override suspend fun getAlias(): List<AliasModel> = api.getDokuMail().getAlias().filterNotNull()

    override suspend fun getAllowList(): List<String> = api.getDokuMail().getAllowlist().filterNotNull()

    override suspend fun getMailBoxAddress(): String = api.getDokuMail().getUser().mailboxAddress.orEmpty()
}
