package de.priraria.steuerphone.feature.filing.preview.viewmodel

import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * Adds no members of its own and only hands its dependencies to BaseViewModel.
 */
class SupportingDocumentsViewModel(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
}
