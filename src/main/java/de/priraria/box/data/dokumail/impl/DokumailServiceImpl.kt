/*
 * Passes each call of the mail box service straight on: reading the allow list, the aliases and
 * the mail box address goes to the fetcher, while adding and removing allowed senders goes to the
 * presenter, whose Boolean answer is returned as it is.
 */
package de.priraria.box.data.dokumail.impl

import de.priraria.api.endpoints.dokumail.entities.AliasModel
import de.priraria.box.data.dokumail.DokumailService
import de.priraria.box.sync.fetcher.IDokumailFetcher
import de.priraria.box.sync.presenter.IDokumailPresenter

class DokumailServiceImpl(
    private val dokumailFetcher: IDokumailFetcher,
    private val dokumailPresenter: IDokumailPresenter,
) : DokumailService {

    override suspend fun getAllowList(): List<String> = dokumailFetcher.getAllowList()

    override suspend fun addAllowedAddress(email: String): Boolean = dokumailPresenter.addAllowedAddress(email)

    override suspend fun deleteAllowedAddress(email: String): Boolean = dokumailPresenter.deleteAllowedAddress(email)

    override suspend fun getAlias(): List<AliasModel> = dokumailFetcher.getAlias()

    override suspend fun getMailBoxAddress(): String? = dokumailFetcher.getMailBoxAddress().ifEmpty { null }
}
