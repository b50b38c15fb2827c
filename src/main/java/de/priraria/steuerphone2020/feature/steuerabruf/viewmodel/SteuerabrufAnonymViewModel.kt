/*
 * Gives the anonymous tax-retrieval flow the tax year by reading the repository's current
 * declaration state. The dispatcher and session handler are only handed on to BaseViewModel.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.viewmodel

import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class SteuerabrufAnonymViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ISteuerabrufAnonymViewModel {


    /**
     * Returns null when no declaration state is held or it carries no year.
     */
    override fun getTaxYear(): Int? {
        return taxDeclarationStateRepository.taxDeclarationState?.taxYear
    }
}
