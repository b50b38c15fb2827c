/*
 * Declares the suspending server calls the onboarding flow needs, each keyed by a server year.
 * They cover loading, closing and deleting a tax declaration by id, opening and closing a
 * temporary session, fetching OnboardingErstattung data and recording a tracking event. Because
 * every method suspends, callers must invoke them from a coroutine, and error handling is left to
 * the implementation and its callers.
 */
package de.priraria.steuerphone2020.feature.onboarding.model

import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.OnboardingErstattung_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.model.StartTempTaxDeclarationResult_V_2_0

interface IOnBoardingRepository {

    suspend fun loadTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): LoadTaxDeclarationResponse_V_1_0

    /**
     * Only this call takes a TaxType. The temporary session is opened per year and tax type but
     * closed by year alone through closeTmpSession.
     */
    suspend fun startTemporarySession(
        serverYear: Int,
        taxType: TaxType
    ): StartTempTaxDeclarationResult_V_2_0

    suspend fun closeTmpSession(
        serverYear: Int
    ): CloseTaxDeclarationResult_V_1_0

    suspend fun closeTaxDeclaration(
        serverYear: Int,
        id: String
    ): CloseTaxDeclarationResult_V_1_0

    suspend fun getOnboardingErstattung(
        serverYear: Int
    ): OnboardingErstattung_V_1_0

    suspend fun trackQlickViewEvent(
        serverYear: Int,
        event: String
    ): ResultResponse_V_1_0

    suspend fun deleteTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): ResultResponse_V_1_0
}
