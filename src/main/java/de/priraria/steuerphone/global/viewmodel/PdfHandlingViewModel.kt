/*
 * Downloads tax declaration documents and builds data for a form preview. Each download passes
 * through DownloadService, and the resulting file goes into a channel that the UI reads as a flow.
 * The preview is built from case info fetched from the filing preview repository and emitted into
 * a replaying shared flow. Preview availability is decided from login state, tax-year rules and
 * purchase state.
 */
package de.priraria.steuerphone.global.viewmodel

import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.steuerphone.feature.dialogInput.model.PreviewData
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.getTaxYear
import javax.inject.Inject
import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository
import er.DocumentRequest
import purchase.PurchaseManager
import fr.DownloadService
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import qh.CoroutineDispatchers
import settings.CommonSettingsRepository
import tr.PreviewAvailability
import session.SessionHandler2
import java.io.File

@HiltViewModel
class PdfHandlingViewModel @Inject constructor(
    private val downloadService: DownloadService,
    private val purchaseManager: PurchaseManager,
    private val repository: IFilingPreviewRepository,
    private val commonSettingsRepository: CommonSettingsRepository,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Conflated, so only the latest unread file is kept. Because it is read through receiveAsFlow,
     * each file reaches one collector rather than all of them.
     */
    private val downloadedFiles = Channel<File>(Channel.CONFLATED)
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, and a new collector gets the latest
     * value at once.
     */
    private val previewData = MutableSharedFlow<PreviewData?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private suspend fun download(request: DocumentRequest) {
        // On a conflated channel, trySend succeeds while the channel is open, replacing any file
        // not yet collected.
        downloadService.download(request).let { downloadedFiles.trySend(it) }
    }

    fun observePreview() = previewData.filterNotNull()

    /**
     * Order matters: logged-out users get NotLoggedIn even under the new rules. For example, tax
     * year 2020 with the settings flag off and no purchase gives NoPurchase, while tax year 2021
     * gives Available without a purchase.
     */
    fun getPreviewAvailability() = when {
        !isLoggedIn() -> PreviewAvailability.NotLoggedIn
        usesNewTaxYearRules() -> PreviewAvailability.Available
        !purchaseManager.isPurchased() -> PreviewAvailability.NoPurchase
        else -> PreviewAvailability.Available
    }

    fun observeDownloadedFiles() = downloadedFiles.receiveAsFlow().filterNotNull()

    fun isLoggedIn() = sessionHandler.isLoggedIn()

    fun onDownloadDocumentClicked(type: TaxDeclarationDocumentType, isTest: Boolean) {
        launchSafeWithLoading({
            // When there is no current declaration state or id, the block ends without downloading
            // anything.
            taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId?.let { taxDeclarationId ->
                download(
                    DocumentRequest.Declaration(
                        type = type,
                        taxDeclarationId = taxDeclarationId,
                        isTest = isTest
                    )
                )
            }
        }, isBlocking = true)
    }

    /**
     * Unlike a declaration download, a temp request needs no declaration id.
     */
    fun onDownloadTempDocumentClicked(type: TaxDeclarationDocumentType, isTest: Boolean) {
        launchSafeWithLoading({
            download(
                DocumentRequest.Temp(
                    type = type,
                    isTest = isTest
                )
            )
        }, isBlocking = true)
    }

    // Replaces the replayed preview; observers skip the null value
    fun clearPreview() {
        previewData.tryEmit(null)
    }

    fun showFormPreview() {
        launchSafeWithLoading({
            val settings = repository.getFallInfoForFomularPreview(
                taxYear = getTaxYear(),
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME.toString(),
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEVORNAME.toString(),
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVERANLAGUNGSARTSTRING.toString(),
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEEXISTIERT.toString()
            )
            // A missing name becomes an empty string rather than failing the preview.
            val taxpayerName = settings[TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME] ?: ""
            val partnerName = settings[TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEVORNAME] ?: ""
            val assessmentType =
                settings[TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVERANLAGUNGSARTSTRING] ?: ""
            val isFamilyAssessment = settings[TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEEXISTIERT] ?: "0"
            // Any spouse-exists flag other than "0" counts. For example, "Einzelveranlagung" with
            // flag "1" gives true, and a missing flag defaults to "0" and gives false.
            val isIndividualAssessment =
                assessmentType.contains("einzelveranlagung", ignoreCase = true) && isFamilyAssessment != "0"
            previewData.tryEmit(
                PreviewData(
                    isEinzelveranlagungMitPartner = isIndividualAssessment,
                    steuerpflichtigerVorname = taxpayerName,
                    ehegatteVorname = partnerName
                )
            )
        })
    }

    /**
     * A tax year of 2021 or later always uses the new rules, and earlier years use them only when
     * the settings flag is set.
     */
    private fun usesNewTaxYearRules() = getTaxYear() >= 2021 || commonSettingsRepository.isNewTaxYearRules()
}
