/*
 * Thin network repository: each call is forwarded unchanged to one endpoint, with validation going
 * to the filing service and dialog lookup going to the session data service.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInformation_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValidateAllResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0

class FilingPlausiRepository(
    private val filingService: FilingService_V_1_0,
    private val sessionDataService: SessionDataService_V_1_0
) : IFilingPlausiRepository {

    /**
     * No default is declared here; the validationMode default on IFilingPlausiRepository is
     * inherited, so callers may omit it.
     */
    override suspend fun validateAll(serverYear: Int, validationMode: String): ValidateAllResult_V_1_0 =
        filingService.validateAll(serverYear, validationMode)

    override suspend fun getDialogByState(
        serverYear: Int,
        state: String
    ): List<DialogInformation_V_1_0> =
        sessionDataService.getDialogByState(serverYear, state)
}
