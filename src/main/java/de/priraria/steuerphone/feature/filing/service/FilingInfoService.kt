/*
 * Loads and caches filing information for a tax year and publishes it through state flows. It
 * keeps the taxpayer's data apart from the partner's, and loads the partner's only when the
 * disposition type marks a special assessment. loadFilingInfo is the only fetch path: it serves
 * the cached response unless a reload is forced, and when filings exist it fills in assessment
 * data and the assessment tax value. It also updates the deadline message flow on every fetch.
 * getFilingInfoResultPair returns the raw responses, while loadDialogOverviewFilingInfoPair turns
 * them into ParsedFilingInfoModel values after checking the sent state further. reset clears every
 * cache so the next call fetches again.
 */
package de.priraria.steuerphone.feature.filing.service

import de.priraria.core.network.api.modules.filing.entities.AssessmentType
import de.priraria.core.network.api.modules.filing.entities.Bescheid
import de.priraria.core.network.api.modules.filing.entities.Deadline
import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.core.network.api.modules.filing.entities.SentTaxDeclarationInfo
import de.priraria.core.network.api.modules.filing.entities.containsPending
import de.priraria.core.network.api.modules.filing.entities.isPending
import de.priraria.core.network.api.modules.sessionData.entities.TaxValueResponse
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import de.priraria.steuerphone.feature.dialogOverview.model.ParsedFilingInfoModel
import de.priraria.steuerphone.feature.filing.getSentTaxDeclarationInfo
import de.priraria.steuerphone.feature.filing.isSpecialAssessment
import de.priraria.steuerphone.feature.filing.model.FilingInfoResultPair
import de.priraria.steuerphone.feature.filing.model.ParsedFilingInfoModelPair
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import filing.FilingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import refund.RefundService
import taxdeclaration.TaxDeclarationStateRepository

class FilingInfoService(
    private val filingService: FilingService,
    val taxDeclarationStateRepository: TaxDeclarationStateRepository,
    private val refundService: RefundService,
    private val dispositionService: IDispositionService,
) : IFilingInfoService {
    /**
     * Cache for the taxpayer's response; it also backs currentAssessment, currentDeadline and
     * getFirstNameForFiling(false).
     */
    private val internalFilingInfoFlow: MutableStateFlow<FilingInfoResponse?> =
        MutableStateFlow(null)
    private val internalPartnerFilingInfoFlow: MutableStateFlow<FilingInfoResponse?> =
        MutableStateFlow(null)
    private val internalDialogOverviewFilingPair = MutableStateFlow<ParsedFilingInfoModelPair?>(null)
    /**
     * Written by every fetch, partner or not, so it holds the deadline message of whichever
     * response was loaded last.
     */
    private val internalFilingNearToDeadlineFlow = MutableStateFlow<String?>(null)
    /**
     * Fetched at most once between resets and shared by the taxpayer and partner models, whatever
     * year or partner flag triggered the fetch.
     */
    private var assessmentTaxValue: TaxValueResponse? = null

    private fun createFilingInfoModel(
        filingInfoResponse: FilingInfoResponse?,
        isPartnerFiling: Boolean,
        sentTaxDeclarationInfo: SentTaxDeclarationInfo = SentTaxDeclarationInfo.SENT
    ): ParsedFilingInfoModel? {
        // A null response yields a null model, and a missing supporting-docs count becomes 0.
        return filingInfoResponse?.let {
            ParsedFilingInfoModel(
                it.fallInfo,
                isPartnerFiling,
                sentTaxDeclarationInfo,
                it.bescheidDaten,
                it.supportingDocsSubmissionCount ?: 0,
                it.isSpecialAssessment(),
                this.assessmentTaxValue
            )
        }
    }

    private suspend fun getDialogOverviewFilingInfo(
        isPartnerFiling: Boolean,
        year: Int,
        forceReload: Boolean
    ): ParsedFilingInfoModel? {
        val filingInfoResponse = this.loadFilingInfo(year, isPartnerFiling, forceReload)
        // A null response gives a null sent state, which falls through to the final branch and
        // returns null.
        val sentTaxDeclarationInfo = filingInfoResponse?.getSentTaxDeclarationInfo()

        // SENT maps straight to a model. PENDING is checked first against the aba status and then
        // against the aba list. Only if both report nothing pending does the model fall back to
        // the default SENT.
        return if (sentTaxDeclarationInfo == SentTaxDeclarationInfo.SENT) {
            this.createFilingInfoModel(
                filingInfoResponse,
                isPartnerFiling
            )
        } else if (sentTaxDeclarationInfo == SentTaxDeclarationInfo.PENDING) {
            val abaStatusResponse = filingService.getAbaStatus(year, isPartnerFiling)
            val isAbaPending = abaStatusResponse.isPending

            if (isAbaPending) {
                this.createFilingInfoModel(
                    filingInfoResponse,
                    isPartnerFiling,
                    SentTaxDeclarationInfo.PENDING
                )
            } else {
                val abaResponse = filingService.getAba(year, isPartnerFiling)
                val containsPendingAbaStatus = abaResponse.containsPending()

                if (containsPendingAbaStatus) {
                    // When forceReload is false this returns the response already cached by the
                    // call at the start of this method.
                    val filingInfo = this.loadFilingInfo(year, isPartnerFiling, forceReload)
                    this.createFilingInfoModel(
                        filingInfo,
                        isPartnerFiling,
                        SentTaxDeclarationInfo.PENDING
                    )
                } else {
                    this.createFilingInfoModel(
                        filingInfoResponse,
                        isPartnerFiling
                    )
                }
            }
        } else {
            null
        }
    }

    private suspend fun loadFilingInfo(
        year: Int,
        isPartnerFiling: Boolean,
        forceReload: Boolean
    ): FilingInfoResponse? {
        val mutableStateFlow =
            if (isPartnerFiling) this.internalPartnerFilingInfoFlow else internalFilingInfoFlow
        // Once a response is cached, every call without forceReload returns it, even for a
        // different year, until reset clears it.
        if (mutableStateFlow.value != null && !forceReload) {
            return mutableStateFlow.value
        }

        filingService.getFilingInfo(year, isPartnerFiling).also { filingInfo ->
            if (!filingInfo.abgaben.isNullOrEmpty()) {
                // Runs only for a non-null but empty list; a null list skips the assessment check.
                if (filingInfo.bescheidDaten?.isEmpty() == true) {
                    val assessment = filingService.checkAssessment(
                        year,
                        isPartnerFiling,
                        AssessmentType.ASSESSMENT_ABA
                    )
                    // Overwrites the fetched response in place before it is cached, so later
                    // readers see the checked assessment data.
                    filingInfo.bescheidDaten = assessment.bescheidDaten
                }

                // Evaluated after the possible replacement above, so assessment data found by
                // checkAssessment also triggers the tax value fetch.
                if (filingInfo.bescheidDaten?.isNotEmpty() == true && this.assessmentTaxValue == null) {
                    // the two parameters after the year keep their default values
                    this.assessmentTaxValue = refundService.getTaxValue(
                        year,
                        key = "BESCHEIDBETRAG"
                    )
                }
            }

            mutableStateFlow.value = filingInfo
            this.internalFilingNearToDeadlineFlow.value = filingInfo.deadline?.message
        }

        return mutableStateFlow.value
    }


    /**
     * Reads only the taxpayer's cached response, never the partner's, and returns null until
     * something has been loaded.
     */
    override val currentAssessment: Bescheid?
        get() = this.internalFilingInfoFlow.value?.bescheidDaten?.firstOrNull()

    override val currentDeadline: Deadline?
        get() = this.internalFilingInfoFlow.value?.deadline

    override suspend fun getFilingInfoResultPair(
        taxYear: Int,
        forceReload: Boolean
    ): FilingInfoResultPair {
        // The taxpayer's info is always loaded first; the partner's is loaded only for a special
        // assessment, and a null disposition type counts as none.
        this.loadFilingInfo(taxYear, false, forceReload)

        return FilingInfoResultPair(
            this.internalFilingInfoFlow.value,
            if (dispositionService.dispositionTypeFlow.value?.isSpecialAssessment == true) {
                this.loadFilingInfo(taxYear, true, forceReload)
                this.internalPartnerFilingInfoFlow.value
            } else {
                null
            }
        )
    }

    override val filingNearToDeadlineFlow: StateFlow<String?>
        get() = this.internalFilingNearToDeadlineFlow

    /**
     * Reads only cached values without loading anything. It returns an empty string when nothing
     * is cached or the first-name entry is absent.
     */
    override fun getFirstNameForFiling(forPartner: Boolean): String {
        val filingInfo =
            if (forPartner) this.internalPartnerFilingInfoFlow.value else this.internalFilingInfoFlow.value
        return filingInfo?.fallInfo?.get(
            if (forPartner)
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_EHEGATTEVORNAME
            else
                TaxDeclarationFileInfoOption.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME
        ) ?: ""
    }

    override val parsedFilingInfoModelPairFlow: StateFlow<ParsedFilingInfoModelPair?>
        get() = this.internalDialogOverviewFilingPair

    override suspend fun loadDialogOverviewFilingInfoPair(taxYear: Int, forceReload: Boolean) {
        // Loaded first so the partner decision below sees the disposition type for this year and
        // reload setting.
        dispositionService.loadDispositionType(taxYear, forceReload)
        val parsedFilingInfoModel = this.getDialogOverviewFilingInfo(false, taxYear, forceReload)
        val partnerParsedFilingInfoModel =
            if (dispositionService.dispositionTypeFlow.value?.isSpecialAssessment == true) {
                this.getDialogOverviewFilingInfo(true, taxYear, forceReload)
            } else {
                null
            }
        // If the taxpayer model is null, the published pair is null even when a partner model
        // exists.
        internalDialogOverviewFilingPair.value =
            parsedFilingInfoModel?.let {
                ParsedFilingInfoModelPair(
                    it,
                    partnerParsedFilingInfoModel
                )
            }
    }

    /**
     * Clears all caches including the tax value, so the next load queries the services again.
     */
    override fun reset(): Unit {
        internalFilingInfoFlow.value = null
        internalPartnerFilingInfoFlow.value = null
        internalDialogOverviewFilingPair.value = null
        internalFilingNearToDeadlineFlow.value = null
        assessmentTaxValue = null
    }
}

private const val ASSESSMENT_VALUE_KEY = "BESCHEIDBETRAG"
