package de.priraria.box.sync.presenter.impl

import de.priraria.api.BuhlBackendApi
import de.priraria.box.sync.presenter.IDokumailPresenter

class DokumailPresenter(private val api: BuhlBackendApi) : IDokumailPresenter {

    override suspend fun addAllowedAddress(email: String): Boolean = api.getDokuMail().postAllowlist(email).result == true

    override suspend fun deleteAllowedAddress(email: String): Boolean = api.getDokuMail().deleteAllowlist(email).result == true
}
