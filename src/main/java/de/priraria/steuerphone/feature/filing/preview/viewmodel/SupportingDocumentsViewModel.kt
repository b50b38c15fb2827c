/*
 * Hilt-injectable view model with an empty body; everything it offers comes from BaseViewModel,
 * which receives the injected dispatchers and session handler.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import javax.inject.Inject
import qh.CoroutineDispatchers
import session.SessionHandler

@HiltViewModel
class SupportingDocumentsViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {
}
