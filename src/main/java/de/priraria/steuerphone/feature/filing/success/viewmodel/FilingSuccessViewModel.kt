package de.priraria.steuerphone.feature.filing.success.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository
import de.priraria.steuerphone.feature.filing.service.FilingDocumentsService
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.steuerphone.feature.filing.success.view.FilingSuccessFragmentDirections
import de.priraria.feature.base.BaseViewModel
import purchase.PurchaseManager
import java.io.File
import qh.CoroutineDispatchers
import cache.CacheRepository
import navigation.NavigationEvent
import session.SessionHandler2

internal class FilingSuccessViewModel @AssistedInject constructor(
    private val repository: IFilingRepository,
    private val cacheRepository: CacheRepository,
    private val filingInfoService: IFilingInfoService,
    private val filingDocumentsService: FilingDocumentsService,
    private val purchaseManager: PurchaseManager,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
    @Assisted private val sendABAModel: SendABAModel,
    @Assisted private val isVoluntarySupportDosPartnerRequired: Boolean,
    @Assisted val isVoluntarySupportDocsResidentRequired: Boolean
) : BaseViewModel(dispatchers, sessionHandler) {

    val aBAModel: SendABAModel get() = sendABAModel

    /**
     * Exposes the assisted partner flag under the corrected name.
     */
    val isVoluntarySupportDocsPartnerRequired get() = isVoluntarySupportDosPartnerRequired

    private val pdfMutableLiveData = MutableLiveData<File>()
    val pDFLiveData: LiveData<File> get() = pdfMutableLiveData

    fun onLoadRequiredSupportingDocumentsClicked(isForPartner: Boolean, dialogMessage: String) {
        launchSafeWithLoading {
            // Without a current declaration id the list is empty, so nothing loads and pDFLiveData
            // keeps its last value.
            val documents = taxDeclarationStateRepository.taxDeclarationState?.declarationId?.let {
                filingDocumentsService.getFilingDocuments(it, true)
            } ?: emptyList()

            documents.forEach {
                it.id?.let { docId ->
                    if (it.documentType == TaxDeclarationDocumentType.ELSTER_STEUER && it.forPartner == isForPartner) {
                        repository.loadSupportDocumentsPDF(
                            taxYear,
                            taxDeclarationStateRepository.taxDeclarationState?.declarationId,
                            docId
                        )?.let {
                            val file = repository.saveTaxDeclarationDocument(dialogMessage, it)
                            // Emits only when the load returned content. The saved file is named
                            // by dialogMessage.
                            pdfMutableLiveData.value = file
                        }

                        // Returns after the first document that matches, even when its PDF load
                        // gives null. Only one document per call is loaded and later matches are
                        // ignored.
                        return@launchSafeWithLoading
                    }
                }
            }
        }
    }

    fun setABAStatusAndNavigateToDialogOverview() {
        // Clears the cache and resets the filing documents synchronously, before the coroutine
        // starts, so the reloads below do not reuse the old state.
        cacheRepository.clear()
        filingDocumentsService.reset()

        launchSafe {
            filingInfoService.loadDialogOverviewFilingInfoPair(taxYear, true)
            purchaseManager.refreshLicence(this@FilingSuccessViewModel.taxYear, true)
            purchaseManager.refreshSubscription(true)
            // The status is set only after the filing info, purchases and subscription have been
            // refreshed, and navigation happens only after all four calls return.
            repository.setABAFertigStatus(this@FilingSuccessViewModel.taxYear, true)

            val directions = FilingSuccessFragmentDirections.actionFilingSuccessFragmentToDialogOverviewFragment()
            navigationService.navigate(NavigationEvent.Directions(directions))
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            sendABAModel: SendABAModel,
            isVoluntarySupportDosPartnerRequired: Boolean,
            isVoluntarySupportDocsResidentRequired: Boolean
        ): FilingSuccessViewModel
    }
}
