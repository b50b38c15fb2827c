/*
 * Implements the additional-topics repository by forwarding server requests to the navigation,
 * filing and session-data services, and by keeping two small pieces of local state in
 * AdditionalTopicsSharedPref. The suspending methods pass their arguments through unchanged, so
 * the caller picks the server year and runs them inside a coroutine. The locally stored values are
 * the selected service dialog group and a hash of the navigation-by-path data.
 */
package de.priraria.steuerphone2020.feature.additional_topics.repository

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0

class AdditionalTopicsRepository(
    private val sharedPreferences: AdditionalTopicsSharedPref,
    private val filingService: FilingService_V_1_0,
    private val navigationService: NavigationService_V_1_0,
    private val sessionDataService: SessionDataService_V_1_0,
) : IAdditionalTopicsRepository {

    /**
     * Fixed key for the dialog group; save and get must use the same key, otherwise a saved group
     * would never be found and reads would fall back to EINNAHME.
     */
    private val serviceDialogSharedPrefKey: String = "serviceDialogSharedPrefKey"

    override suspend fun getServiceNaviNodes(
        serverYear: Int,
        group: ServiceDialogGroup
    ): List<NavigationByPathResult_V_1_0> {
        return navigationService.getServiceNaviNodes(
            serverYear,
            group
        )
    }

    override fun saveCurrentServiceDialogGroup(group: ServiceDialogGroup) {
        sharedPreferences.storeServiceDialogGroup(
            key = serviceDialogSharedPrefKey,
            value = group
        )
    }

    /**
     * Falls back to EINNAHME when nothing usable is stored, so callers always get a group, even on
     * first launch or without a Context.
     */
    override fun getSavedServiceDialogGroup(): ServiceDialogGroup {
        return sharedPreferences.retrieveServiceDialogGroup(key = serviceDialogSharedPrefKey)
            ?: ServiceDialogGroup.EINNAHME
    }

    /**
     * The hash goes to a separate preference file under a key chosen inside
     * AdditionalTopicsSharedPref, not under serviceDialogSharedPrefKey.
     */
    override fun saveNavigationByPathHash(hash: String) {
        sharedPreferences.storeNavigationByPathHash(hash = hash)
    }

    /**
     * Null when no hash has been saved yet or when the preferences could not be opened.
     */
    override fun getNavigationByPathHash(): String? {
        return sharedPreferences.retrieveNavigationByPathHash()
    }

    override suspend fun getFilingInfo(
        serverYear: Int,
        forPartner: Boolean
    ): AbgabeInfoResult_V_1_0 {
        return filingService.getFilingInfo(
            serverYear,
            forPartner
        )
    }

    override suspend fun getAssessmentTypeInfo(serverYear: Int): AssessmentTypeInfoResult_V_1_0 {
        return sessionDataService.getAssessmentTypeInfo(
            serverYear
        )
    }

    override suspend fun getRootInfo(serverYear: Int): RootInfo_V_1_0 {
        return navigationService.getRootInfo(serverYear)
    }

    /**
     * taxMode and personMode are forwarded as raw ints.
     */
    override suspend fun getTaxValue(
        serverYear: Int,
        taxMode: Int,
        personMode: Int,
        taxValueType: String
    ): TaxValueResult {
        return sessionDataService.getTaxValue(
            serverYear,
            taxMode,
            personMode,
            taxValueType
        )
    }

}
