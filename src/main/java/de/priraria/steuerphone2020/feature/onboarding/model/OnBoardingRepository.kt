/*
 * Implements IOnBoardingRepository by forwarding each call unchanged to one of four endpoint
 * services. It keeps no state and does no caching, mapping or error handling, so any exception a
 * service throws reaches the caller's coroutine as is. Tax declaration calls go to
 * TaxDeclarationService_V_1_0 and temporary-session calls to SessionVolatileService_V_1_0. The
 * Erstattung and tracking calls go to the dialog and tracking services.
 */
package de.priraria.steuerphone2020.feature.onboarding.model

import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionVolatileService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TrackingService
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.OnboardingErstattung_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.model.StartTempTaxDeclarationResult_V_2_0

/**
 * Each constructor dependency serves a fixed set of methods. Replacing one service affects only
 * the methods that delegate to it.
 */
class OnBoardingRepository(
    private val taxDeclarationService: TaxDeclarationService_V_1_0,
    private val sessionVolatileService_v1: SessionVolatileService_V_1_0,
    private val dialogService: DialogService_V_1_0,
    private val trackingService: TrackingService
) : IOnBoardingRepository {

    override suspend fun loadTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): LoadTaxDeclarationResponse_V_1_0 {
        // Returns the service's response object directly, without checking or transforming it.
        return taxDeclarationService.loadTaxDeclaration(serverYear, taxDeclarationId)
    }

    override suspend fun startTemporarySession(
        serverYear: Int,
        taxType: TaxType
    ): StartTempTaxDeclarationResult_V_2_0 {
        // The result is handed back as the service returns it; the repository does not convert
        // between versioned model types.
        return sessionVolatileService_v1.startTmpSession(serverYear, taxType)
    }

    override suspend fun closeTmpSession(
        serverYear: Int
    ): CloseTaxDeclarationResult_V_1_0 {
        // Identifies the session only by server year, matching how the service call is keyed.
        return sessionVolatileService_v1.closeTmpSession(serverYear)
    }

    override suspend fun closeTaxDeclaration(
        serverYear: Int,
        id: String
    ): CloseTaxDeclarationResult_V_1_0 {
        return taxDeclarationService.closeTaxDeclaration(serverYear, id)
    }

    override suspend fun getOnboardingErstattung(
        serverYear: Int
    ): OnboardingErstattung_V_1_0 {
        return dialogService.getOnboardingErstattung(serverYear)
    }

    override suspend fun trackQlickViewEvent(
        serverYear: Int,
        event: String
    ): ResultResponse_V_1_0 {
        // The interface method trackQlickViewEvent maps to the service's trackQlickView. The event
        // string is passed as given, with no check on its content.
        return trackingService.trackQlickView(serverYear, event)
    }

    override suspend fun deleteTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): ResultResponse_V_1_0 {
        // The third argument is fixed to true, so every deletion through this repository sends the
        // same flag and callers cannot choose it.
        return taxDeclarationService.deleteTaxDeclaration(serverYear, taxDeclarationId, true)
    }
}
