/*
 * Drives the screen shown after a filing is sent. It exposes the ABA model, the special-assessment
 * flag and the partner and resident supporting-document flags given at construction. It marks the
 * ABA step finished and navigates to the dialog overview. It also fetches PDFs of the filed
 * declaration: both PDF paths list the declaration's documents for the server year, pick one by
 * type, load its bytes, save them to a file and post that file through PDFLiveData for the view to
 * open.
 */
package de.priraria.steuerphone2020.feature.filing.success.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import de.priraria.steuerphone2020.feature.filing.success.repository.IFilingSuccessRepository
import de.priraria.steuerphone2020.feature.filing.success.view.FilingSuccessFragmentDirections
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel
import java.io.File

class FilingSuccessViewModel(
    private val repository: IFilingSuccessRepository,
    private val cacheRepository: DialogOverViewCacheRepository,
    override val ABAModel: SendABAModel,
    private val isSpecialAssessment: Boolean,
    override val isVoluntarySupportDocsPartnerRequired: Boolean,
    override val isVoluntarySupportDocsResidentRequired: Boolean,
    private val currentFirstName: String,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IFilingSuccessViewModel {

    /**
     * Written from the coroutine work via postValue, so if two loads finish before the main thread
     * runs, observers may see only the later file.
     */
    private val pdfMutableLiveData: MutableLiveData<File> = MutableLiveData()
    override val PDFLiveData: LiveData<File> get() = pdfMutableLiveData

    override fun getIsSpecialAssessment(): Boolean = isSpecialAssessment

    /**
     * The cache is cleared synchronously before the coroutine starts, so it is cleared even if the
     * status update later fails. Navigation is posted only after setABAFertigStatus returns.
     */
    override fun setABAStatusAndNavigateToDialogOverview() {
        // Clear cache
        cacheRepository.resetAll()

        // Set ABA status and navigate back to overview
        launchSafe(work = {
            val year = getServerYear()
            repository.setABAFertigStatus(year, finished = true)
            val action =
                FilingSuccessFragmentDirections.actionFilingSuccessFragmentToDialogOverviewFragment()
            navigationSafeArgsLiveData.postValue(action)
        })
    }

    /**
     * Picks the first ELSTER_STEUER document whose forPartner flag matches and whose id is set,
     * which makes the later id!! hold. If there is no such document, or the PDF load returns null,
     * nothing is posted.
     */
    override fun onLoadRequiredSupportingDocumentsClicked(forPartner: Boolean, docName: String) {
        launchSafeWithLoading(work = {
            val year = getServerYear()
            //get taxDeclarationId and process if successful
            val taxDeclarationId: String? =
                taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
            repository.getTaxDeclarationDocuments(year, taxDeclarationId)
                .filter { it.documentType == DocumentType.ELSTER_STEUER }
                .firstOrNull { it.forPartner == forPartner && it.id != null }
                ?.also { droDocument ->
                    repository.loadSupportDocumentsPDF(
                        year,
                        taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId,
                        droDocument.id!!
                    )?.also {
                        val file = repository.saveTaxDeclarationDocument(docName, it)
                        pdfMutableLiveData.postValue(file)
                    }
                }
        })
    }

    /**
     * Unlike the supporting-documents path, ignores forPartner and takes the first ELSTER_KOMPLETT
     * document that has an id.
     */
    override fun onShowDocumentsAfterFilingClicked() {
        launchSafeWithLoading(work = {
            val year = getServerYear()
            //get taxDeclarationId and process if successful
            val taxDeclarationId: String? =
                taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId
            repository.getTaxDeclarationDocuments(year, taxDeclarationId)
                .filter { it.documentType == DocumentType.ELSTER_KOMPLETT }
                .firstOrNull { it.id != null }
                ?.also { droDocument ->
                    val fileNameForCache =
                        "${currentFirstName}_${droDocument.id}_${droDocument.documentType}"
                    // The cache name joins first name, document id and type with underscores:
                    // first name A and id 7 give A_7_ followed by the type's string form. A null
                    // PDF result skips saving and posting.
                    repository.loadSupportDocumentsPDF(
                        year,
                        taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId,
                        droDocument.id!!
                    )?.also {
                        val file =
                            repository.saveTaxDeclarationDocument(fileNameForCache, it)
                        pdfMutableLiveData.postValue(file)
                    }
                }
        })
    }
}
