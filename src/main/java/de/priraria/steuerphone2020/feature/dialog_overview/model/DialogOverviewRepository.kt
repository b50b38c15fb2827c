/*
 * Implements IDialogOverviewRepository mostly by forwarding each call to one of six network
 * service endpoints, passing the server year and other arguments through unchanged and returning
 * the service result as received. Only getRootInfoCachedAware adds logic: it reads and writes the
 * shared DialogOverViewCacheRepository, so its behaviour depends on whoever else sets that cache's
 * reload flag. getLastDialogPathModel and email are answered locally from preferences, not from
 * the network. No call here needs to happen before another.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.AstService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

class DialogOverviewRepository(
    private val filingService: FilingService_V_1_0,
    private val astService: AstService_V_1_0,
    private val vastService: VastService_V_1_0,
    private val navigationService: NavigationService_V_1_0,
    private val taxDeclarationService: TaxDeclarationService_V_1_0,
    private val sessionDataService: SessionDataService_V_1_0,
    private val lastDialogPreferences: LastDialogPreferences,
    private val secureSharedPreferences: ISecureSharedPreferences,
    private val dialogOverviewCacheRepository: DialogOverViewCacheRepository
) : IDialogOverviewRepository {
    /**
     * Always goes to the network and neither reads nor updates the shared cache, so the cached
     * root info is not refreshed by this call.
     */
    override suspend fun getRootInfo(serverYear: Int): RootInfo_V_1_0 = navigationService.getRootInfo(serverYear)

    /**
     * Fetches from the network when shouldReloadRootInfo is true or nothing is cached yet, and
     * otherwise returns the cached object. For example, with the flag false and an object X
     * cached, X comes back with no network call; with the flag true, a fresh object replaces X.
     */
    override suspend fun getRootInfoCachedAware(serverYear: Int): RootInfo_V_1_0 {
        val rootInfo: RootInfo_V_1_0 = if (!dialogOverviewCacheRepository.shouldReloadRootInfo) {
            if (dialogOverviewCacheRepository.rootInfoV10 != null) {
                dialogOverviewCacheRepository.rootInfoV10!!
            } else {
                navigationService.getRootInfo(serverYear)
            }
        } else {
            navigationService.getRootInfo(serverYear)
        }
        // The flag is cleared and the result stored after every successful call, including cache
        // hits, so later calls reuse this object until the flag is set again elsewhere. If the
        // network call throws, these lines are skipped and the cache stays as it was.
        dialogOverviewCacheRepository.shouldReloadRootInfo = false
        dialogOverviewCacheRepository.rootInfoV10 = rootInfo
        return rootInfo
    }

    override suspend fun closeTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): CloseTaxDeclarationResult_V_1_0 = taxDeclarationService.closeTaxDeclaration(serverYear, taxDeclarationId)

    override suspend fun getServiceNaviNodes(
        serverYear: Int,
        group: ServiceDialogGroup
    ): List<NavigationByPathResult_V_1_0> =
        navigationService.getServiceNaviNodes(serverYear, group)

    override suspend fun getTaxValue(
        serverYear: Int,
        taxMode: Int,
        personMode: Int,
        taxValueType: String
    ): TaxValueResult = sessionDataService.getTaxValue(serverYear, taxMode, personMode, taxValueType)

    override suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0 =
        filingService.getFilingInfo(serverYear, forPartner)

    override suspend fun getAssessmentTypeInfo(serverYear: Int): AssessmentTypeInfoResult_V_1_0 =
        sessionDataService.getAssessmentTypeInfo(serverYear)

    /**
     * The main page info is always requested with the fixed key "FRONT_PAGE", and callers cannot
     * choose another one.
     */
    override suspend fun getMainPageInfo(serverYear: Int): MainPageInfoResult_V_1_0 =
        sessionDataService.getMainPageInfo(serverYear, "FRONT_PAGE")

    override suspend fun getExistsDialog(
        serverYear: Int,
        path: String
    ): ExistsDialogResult_V_1_0 = navigationService.existsDialog(serverYear, path)

    /**
     * A null id yields null without reading preferences. Otherwise the result is whatever is
     * stored for that id, which may itself be null.
     */
    override fun getLastDialogPathModel(taxDeclarationId: String?): DialogPathModel? {
        return if (taxDeclarationId != null) {
            lastDialogPreferences.getLastDialog(taxDeclarationId)
        } else {
            null
        }
    }

    /**
     * This call and the other ABA calls below pass forPartner straight through, so the service,
     * not this class, decides what partner data means.
     */
    override suspend fun cancelABA(serverYear: Int, forPartner: Boolean): ABAStatusResult_V_1_0 =
        filingService.cancelABA(serverYear, forPartner)

    /**
     * Read from secure preferences on every access and not cached here, so a changed email shows
     * up right away.
     */
    override val email: String? get() = secureSharedPreferences.getEmail()

    override suspend fun getABAStatus(serverYear: Int, forPartner: Boolean): ABAStatusResult_V_1_0 =
        filingService.getABAStatus(serverYear, forPartner)

    override suspend fun getSendResultABA(serverYear: Int, forPartner: Boolean): ABAResult_V_1_0 =
        filingService.getSendResultABA(serverYear, forPartner)

    override suspend fun getAssessmentABA(serverYear: Int, forPartner: Boolean): ABAResult_V_1_0 =
        filingService.getAssessmentABA(serverYear, forPartner)

    override suspend fun getAstStatus(serverYear: Int): AstStatusResult_V_1_0 =
        astService.getAstStatus(serverYear)

    override suspend fun runAutomaticVast(serverYear: Int): AutomaticVaStResult_V_1_0 =
        vastService.runAutomaticVast(serverYear)

    override suspend fun checkVaStNewRecords(serverYear: Int): VaStNewRecordsResult_V_1_0 =
        vastService.checkVaStNewRecords(serverYear)

    /**
     * The two options are sent as their toString() values, and the map keyed by those options is
     * returned exactly as the session data service builds it.
     */
    override suspend fun getSteuerIdsByFallInfo(serverYear: Int): Map<TaxDeclarationFileInfoOption_V_1_0, String> =
        sessionDataService.getFallInfoSteuerIds(
            serverYear,
            TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERSTEUERIDENTIFIKATIONSNUMMER.toString(),
            TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTESTEUERIDENTIFIKATIONSNUMMER.toString()
        )

    override suspend fun activateAstRecord(
        serverYear: Int,
        activateAstRecordRequest: ActivateAstRecordRequest
    ): AstStatusResult_V_1_0 = astService.activateAstRecord(serverYear, activateAstRecordRequest)
}
