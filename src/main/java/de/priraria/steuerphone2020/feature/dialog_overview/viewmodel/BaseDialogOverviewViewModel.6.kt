package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogAssessmentModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.view.DifferenceType
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.isSpecialAssessmentAndHasTwoFilings
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.Bescheid
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.containsPending
import java.math.BigDecimal

abstract class BaseDialogOverviewViewModel : RefundViewModel(),
    IDialogOverviewViewModel {

    var filingInfo: AbgabeInfoResult_V_1_0? = null
    private var filingInfoPartner: AbgabeInfoResult_V_1_0? = null

    internal lateinit var repository: IDialogOverviewRepository
    private lateinit var filingPreviewRepository: IFilingPreviewRepository
    private lateinit var billingRepository: IBillingRepository

    private lateinit var euroParser: NumberEditControlTextParser

    private var dialogOverviewList: ArrayList<DialogOverviewModel>? = null

    internal suspend fun getDialogOverviewModelByTaxAssessment(filingInfoModelList: List<FilingInfoModel>): MutableList<DialogOverviewModel>? {
        // An empty input gives null. If no assessment is found at all, none of the branches match
        // and an empty list is returned.
        if (filingInfoModelList.isEmpty()) return null
        val taxAssessmentDialogOverviewModelList = mutableListOf<DialogOverviewModel>()
        // First names come from the first entry only.
        val firstNamePar =
            filingInfoModelList[0].fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME)
        val firstNamePartner =
            filingInfoModelList[0].fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME)

        val ai =
            filingPreviewRepository.getAssessmentTypeInfoResult(taxYear = getServerYear())

        // Both filings are treated as one joint case only for a special assessment with two
        // filings whose disposition type was not changed to ZV.
        val isZusammenFilingWithTaxAssessmentPartner =
            isSpecialAssessmentAndHasTwoFilings(ai) && ai.dispositionTypeDirtyChangedToZV != true

        val errorDispChangeZV = ai.dispositionTypeDirtyChangedToZV == true
        if (errorDispChangeZV) {
            ai.dispositionTypeAssessmentErrorMessage?.length
        }

        val refundTaxModel = repository.getTaxValue(getServerYear(), name = "BESCHEIDBETRAG")
        val assessmentPar = getAssessmentData(false)
        // The partner assessment is fetched only in the joint case, so the last branch below can
        // match only then.
        val assessmentPartner = if (isZusammenFilingWithTaxAssessmentPartner) {
            getAssessmentData(true)
        } else {
            null
        }
        when {
            (assessmentPar != null && !isZusammenFilingWithTaxAssessmentPartner) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Dein Steuerbescheid ist da!"
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar != null && isZusammenFilingWithTaxAssessmentPartner && assessmentPartner == null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Steuerbescheid $firstNamePar"
                    )
                )
                // This is a placeholder entry without dialogs for the partner assessment that has
                // not arrived yet.
                taxAssessmentDialogOverviewModelList.add(
                    DialogOverviewModel(
                        "Steuerbescheid $firstNamePartner",
                        null,
                        null,
                        DialogOverviewModelType.TAX_ASSESSMENT_DISABLED,
                        null,
                        checkAssessment = false
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar != null && assessmentPartner != null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.steuerpflichtiger,
                        assessmentPar,
                        "Steuerbescheid $firstNamePar"
                    )
                )
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.partner,
                        assessmentPartner,
                        "Steuerbescheid $firstNamePartner"
                    )
                )
                //Todo Hardcoded text
            }
            (assessmentPar == null && assessmentPartner != null) -> {
                taxAssessmentDialogOverviewModelList.add(
                    getAssessmentDialogOverviewModel(
                        refundTaxModel.partner,
                        assessmentPartner,
                        "Steuerbescheid $firstNamePartner"
                    )
                )
                // This is a placeholder for the taxpayer's own assessment while only the partner's
                // is present.
                taxAssessmentDialogOverviewModelList.add(
                    DialogOverviewModel(
                        "Steuerbescheid $firstNamePar",
                        null,
                        null,
                        DialogOverviewModelType.TAX_ASSESSMENT_DISABLED,
                        null,
                        checkAssessment = false
                    )
                )
                //Todo Hardcoded text
            }
        }

        return taxAssessmentDialogOverviewModelList
    }

    private fun getAssessmentDialogOverviewModel(
        refundTaxPar: BigDecimal?,
        assessmentPar: Bescheid,
        name: String
    ): DialogOverviewModel {
        val assessmentTax: BigDecimal? = assessmentPar.festsetzungBescheid
        val absRestTax = refundTaxPar?.abs()
        val absAssessmentTax = assessmentTax?.abs()

        // The assessment and the refund value use opposite sign conventions
        val taxAssessmentIsPositiveValue = BigDecimal.ZERO >= (assessmentPar.festsetzungBescheid ?: BigDecimal.ZERO)
        val refundTaxIsPositiveValue = BigDecimal.ZERO <= (refundTaxPar ?: BigDecimal.ZERO)

        var deltaText: String
        var displayDeltaPos = false

        if (absRestTax != null && absAssessmentTax != null) {
            var bigDelta: BigDecimal
            if (!taxAssessmentIsPositiveValue && !refundTaxIsPositiveValue) {
                if (absAssessmentTax >= absRestTax) {
                    bigDelta = absAssessmentTax.subtract(absRestTax)
                    displayDeltaPos = false
                } else {
                    bigDelta = absRestTax.subtract(absAssessmentTax)
                    displayDeltaPos = true
                }
            } else if (!taxAssessmentIsPositiveValue && refundTaxIsPositiveValue) {

                // Example: an assessment of 400 against a refund of 300 gives a delta of 700,
                // shown as NEGATIVE.
                bigDelta = absAssessmentTax.add(absRestTax)
                displayDeltaPos = false
            } else if (taxAssessmentIsPositiveValue && !refundTaxIsPositiveValue) {
                bigDelta = absAssessmentTax.add(absRestTax)
                displayDeltaPos = true
            } else if (taxAssessmentIsPositiveValue && refundTaxIsPositiveValue) {
                // Example: an assessment of -200 against a refund of 300 gives a delta of 100, and
                // displayDeltaPos keeps its initial false, so the difference is NEGATIVE.
                if (absAssessmentTax < absRestTax) {
                    bigDelta = absRestTax.subtract(absAssessmentTax)

                } else {
                    // Example: an assessment of -500 against a refund of 300 gives a delta of 200,
                    // shown as POSITIVE.
                    bigDelta = absAssessmentTax.subtract(absRestTax)
                    displayDeltaPos = true
                }
            } else {
                bigDelta = BigDecimal.ZERO
                displayDeltaPos = false
            }
            deltaText = euroParser.formatTypingToDisplay(bigDelta.toDouble())
        } else {
            deltaText = euroParser.formatTypingToDisplay(0.0)
        }
        // The check runs on the formatted text, so a delta that the parser renders as "0,00" is
        // NONE whatever displayDeltaPos holds. This also covers the case where either amount is
        // null.
        val differenceType = when (deltaText) {
            "0,00" -> DifferenceType.NONE
            else -> {
                if (displayDeltaPos) {
                    DifferenceType.POSITIVE
                } else {
                    DifferenceType.NEGATIVE
                }
            }
        }

        val taxAssessmentModel = DialogAssessmentModel(
            date = assessmentPar.bescheidDatum,
            taxAssessment = euroParser.formatTypingToDisplay(absAssessmentTax?.toDouble() ?: 0.0),
            isTaxAssessmentPos = taxAssessmentIsPositiveValue,
            refundTax = euroParser.formatTypingToDisplay(absRestTax?.toDouble() ?: 0.0),
            isRefundTaxPos = refundTaxIsPositiveValue,
            difference = deltaText,
            differenceType = differenceType,
            expiryDate = assessmentPar.einspruchsfrist,
            withUsePdf = (assessmentPar.isDiva() && assessmentPar.hasDivaPdf())
        )
        val dialogModel = DialogModel(
            "",
            null,
            null,
            null,
            OverViewType.TAX_ASSESSMENT,
            dialogInputModel = null,
            dialogAssessmentModel = taxAssessmentModel
        )

        val dialogModelList = listOf(dialogModel)

        return DialogOverviewModel(
            name,
            dialogModelList,
            null,
            DialogOverviewModelType.TAX_ASSESSMENT,
            null,
            checkAssessment = false
        )
    }

    /**
     * The first entry of the locally held bescheidDaten is preferred. The repository is queried
     * only when that list is null or empty. From the query result, the first entry of the first
     * result is used, and null is returned if either list is empty.
     */
    internal suspend fun getAssessmentData(isPartner: Boolean): Bescheid? {

        val bescheid = when (isPartner) {
            false -> {
                filingInfo
            }
            true -> {
                filingInfoPartner
            }
        }

        val bescheidPresent = bescheid?.bescheidDaten
        val hasPDF = !bescheidPresent.isNullOrEmpty()



        val result = when (hasPDF) {
            true -> {
                bescheidPresent[0]
            }
            false -> {
                val abaResult =
                    repository.getAssessmentABA(taxYear = getServerYear(), isPartner = isPartner)

                val hasPDF2 = !abaResult.sendABAResultList.isNullOrEmpty()

                when (hasPDF2) {
                    true -> {
                        val bescheidDaten = abaResult.sendABAResultList?.get(0)?.bescheidDaten
                        val hasPDF3 = !bescheidDaten.isNullOrEmpty()
                        when (hasPDF3) {
                            true -> {
                                bescheidDaten.get(0)
                            }
                            false -> {
                                null
                            }
                        }
                    }
                    false -> {
                        null
                    }
                }
            }
        }

        return result
    }

    internal suspend fun getDeliveryBuyButtonModel(
        dialogOverviewList: List<DialogOverviewModel>,
        taxDeclarationAlreadyFiled: Boolean
    ): DialogOverviewModel {
        // Anonymous users get no billing lookup, and null is passed on to the quantity helpers.
        val serialInfoResult = if (isAnonymous()) {
            null
        } else {
            // Serial info is requested for the current server year and the year before.
            billingRepository.getSerialInfo(getServerYear(), getServerYear() - 1)
        }
        val editingState = EditingState.ES_DEFAULT
        val dialogOverviewModelType = when {
            // The pending variant is chosen when containsPending reports a pending entry anywhere
            // in the overview list.
            containsPending(dialogOverviewList) -> DialogOverviewModelType.DELIVERY_BUY_PENDING
            else -> DialogOverviewModelType.DELIVERY_BUY
        }

        val possibleQuantity = getUserFilingPossibleQuantity(serialInfoResult)
        val usedQuantity = getUserFilingUsedQuantity(serialInfoResult)

        return DialogOverviewModel(
            "",
            editingState = editingState,
            type = dialogOverviewModelType,
            taxDeclarationAlreadyFiled = taxDeclarationAlreadyFiled,
            fileStatus = null,
            checkAssessment = false,
            filingUsedQuantity = usedQuantity,
            filingQuantity = possibleQuantity
        )
    }

}
