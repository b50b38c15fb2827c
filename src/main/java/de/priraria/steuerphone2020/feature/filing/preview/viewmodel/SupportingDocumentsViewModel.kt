/*
 * Declares a view model with no members of its own: it passes its dispatcher, session handler and
 * tax declaration state repository straight to BaseViewModel and is exposed through
 * ISupportingDocumentsViewModel.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class SupportingDocumentsViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ISupportingDocumentsViewModel {

}
