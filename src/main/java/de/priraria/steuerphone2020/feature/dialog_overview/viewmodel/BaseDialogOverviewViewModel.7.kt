package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AbgabeInfoDataModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.filing.preview.repository.containsPending
import de.priraria.steuerphone2020.feature.filing.preview.repository.isPending
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.SentTaxDeclarationInfo
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.containsABAPending
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import timber.log.Timber

abstract class BaseDialogOverviewViewModel : RefundViewModel(), IDialogOverviewViewModel {
    /**
     * Cached per side; null means not loaded yet, or the last load returned null, which triggers a
     * reload on the next call.
     */
    private var filingInfo: AbgabeInfoResult_V_1_0? = null
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null
    lateinit var repository: IDialogOverviewRepository
    private lateinit var filingPreviewRepository: IFilingPreviewRepository
    private lateinit var taxDeclarationStateRepository: ITaxDeclarationStateRepository


    /**
     * Filing info is fetched once per side (own or partner) and cached. It is refetched only when
     * a pending filing turns out to be no longer pending. Returns null when no info is available
     * or its state is neither SENT nor PENDING.
     */
    internal suspend fun getFilingInfoModel(forPartner: Boolean): FilingInfoModel? {
        if (forPartner && filingInfoPartner == null) {
            filingInfoPartner = repository.getFilingInfo(getServerYear(), true)
        } else if (!forPartner && filingInfo == null) {
            filingInfo = repository.getFilingInfo(getServerYear(), false)
        }

        val filingInfoCurrent = if (forPartner) filingInfoPartner else filingInfo

        when (filingInfoCurrent?.sentTaxDeclarationInfo) {
            SentTaxDeclarationInfo.SENT -> return FilingInfoModel(
                filingInfoCurrent.fallInfo,
                forPartner,
                SentTaxDeclarationInfo.SENT
            )
            SentTaxDeclarationInfo.PENDING -> {
                // A filing counts as still pending if either the ABA status or the ABA send result
                // reports pending. Only when both are clear is it treated as sent.
                return if (repository.getABAStatus(getServerYear(), forPartner).isPending()) {
                    FilingInfoModel(filingInfoCurrent.fallInfo, forPartner, SentTaxDeclarationInfo.PENDING)
                } else if (repository.getSendResultABA(getServerYear(), forPartner).containsPending()) {
                    FilingInfoModel(filingInfoCurrent.fallInfo, forPartner, SentTaxDeclarationInfo.PENDING)
                } else {
                    // No ABA is pending anymore: reload the filing info and report the filing as sent.
                    val newFilingInfo = repository.getFilingInfo(getServerYear(), forPartner)
                    // Overwrite the cached entry so later calls reuse the reloaded info instead of
                    // the stale pending one.
                    if (forPartner) {
                        filingInfoPartner = newFilingInfo
                    } else {
                        filingInfo = newFilingInfo
                    }
                    // Reported as SENT even if the reload returned null, in which case fallInfo is
                    // null.
                    FilingInfoModel(
                        if (forPartner) filingInfoPartner?.fallInfo else filingInfo?.fallInfo,
                        forPartner,
                        SentTaxDeclarationInfo.SENT
                    )
                }
            }
            else -> return null
        }
    }

    internal suspend fun getDialogOverViewModelForFiling(
        filingInfoModelList: List<FilingInfoModel>,
        isTaxAssessment: Boolean,
    ): DialogOverviewModel? {
        // An empty list returns null before any repository call is made.
        if (filingInfoModelList.isEmpty()) {
            return null
        }

        val mainPage = repository.getMainPageInfo(getServerYear())

        // Captured once so the explanation is hidden only if it was shown here.
        val loadingWasVisible = isLoadingVisible()
        if (loadingWasVisible) {
            showExplanationLoading(getFilingDocumentsExplanation())
        }
        val taxDeclarationId =
            taxDeclarationStateRepository.getTaxDeclarationState()?.taxDeclarationId
        val documents =
            filingPreviewRepository.getTaxDeclarationDocuments(getServerYear(), taxDeclarationId)
        if (loadingWasVisible) {
            hideExplanationLoading()
        }

        val dialogs = arrayListOf<DialogModel>()
        // The guide hint, if its text is not blank, is always the first dialog entry.
        mainPage.guide?.let { guide ->
            guide.guideText?.let { text ->
                if (text.isNotBlank()) {
                    dialogs.add(
                        DialogModel(
                            text,
                            null,
                            null,
                            EditingState.ES_DEFAULT,
                            OverViewType.HINT,
                            email = repository.getEmail()
                        )
                    )
                }
            }
        }

        // If any filing is still pending, only the hint and a pending notice are shown, with no
        // title and no documents.
        if (filingInfoModelList.containsABAPending()) {
            dialogs.add(
                getAbgabeInfoDialogModel(
                    "Die Abgabe der Steuererklärung läuft noch",
                    OverViewType.PENDING,
                    AbgabeInfoDataModel(null, null, true)
                )
            )
            return DialogOverviewModel(
                null,
                dialogs,
                null,
                DialogOverviewModelType.PENDING,
                null
            )
        } else {
            filingInfoModelList.forEachIndexed { index, filingModel ->
                if (filingInfoModelList.size > 1) {
                    dialogs.add(
                        getAbgabeInfoDialogModel(
                            "Unterlagen von ${getAbgabeInfoName(filingModel.fallInfo, index)}",
                            OverViewType.GROUP_HEADER
                        )
                    )
                }

                // Each filing shows only the documents whose forPartner flag matches its own.
                val filteredDocuments =
                    documents.filter { docResult -> docResult.forPartner == filingModel.forPartner }

                for (document in filteredDocuments) {
                    // Document types without a mapping here are logged and left out of the
                    // overview.
                    when (document.documentType) {
                        DocumentType.ELSTER_STEUER, DocumentType.KLASSISCH_STEUER -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Für das Finanzamt",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        DocumentType.ELSTER_KOMPLETT, DocumentType.KLASSISCH_KOMPLETT -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Für deine Unterlagen",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        DocumentType.ELSTER_SENDEBERICHT -> dialogs.add(
                            getAbgabeInfoDialogModel(
                                "Sendebericht",
                                OverViewType.ABGABE_INFO,
                                AbgabeInfoDataModel(document.documentType, filingModel.forPartner, null)
                            )
                        )
                        else -> Timber.d("Unsupported document type: ${document.documentType}")
                    }
                }

            }

            return DialogOverviewModel(
                if (isTaxAssessment) "Deine Unterlagen" else "Steuererklärung abgegeben",
                dialogs,
                null,
                DialogOverviewModelType.FILING_INFO,
                null
            )
        }
    }
}
