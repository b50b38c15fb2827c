package de.priraria.feature.support.submitTaxDeclaration.ui

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationContent
import qh.CoroutineDispatchers
import session.SessionHandler

/**
 * The declaration [id] with its [details] (its tax year), sent to the tax office as the filing preview sends it
 * (its ABA, without supporting documents by mail); [result] is the backend's answer.
 */
class TaxDeclarationViewModel @AssistedInject constructor(
    @Assisted val id: String,
    @Assisted val details: NavigationContent.TaxDeclaration,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val filingPreviewRepository: IFilingPreviewRepository,
) : BaseViewModel(dispatchers, sessionHandler) {

    private val _result = MutableStateFlow<ABAResponse?>(null)
    val result: StateFlow<ABAResponse?> get() = _result

    fun submit() {
        launchSafeWithLoading({
            _result.value = filingPreviewRepository.sendABA(details.taxYear, additionByMail = false, isSecondPreview = false)
        })
    }

    @AssistedFactory
    interface TaxDeclarationViewModelFactory {
        fun create(id: String, details: NavigationContent.TaxDeclaration): TaxDeclarationViewModel
    }
}
