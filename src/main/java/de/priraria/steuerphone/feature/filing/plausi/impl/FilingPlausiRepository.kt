/*
 * Implements IFilingPlausiRepository by passing each call directly to one of three injected
 * services. There is no caching, mapping or error handling, so service exceptions and results
 * reach the caller unchanged.
 */
package de.priraria.steuerphone.feature.filing.plausi.impl

import de.priraria.core.network.api.modules.filing.entities.ValidateAllResponse
import de.priraria.core.network.api.modules.profiCheck.entities.GetAllProfichecksByCustomerResponse
import de.priraria.core.network.api.modules.sessionData.entities.DialogInformationResponse
import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiRepository
import filing.FilingService
import proficheck.ProfiCheckService
import sessiondata.SessionDataService

class FilingPlausiRepository(
    private val filingService: FilingService,
    private val sessionDataService: SessionDataService,
    private val profiCheckService: ProfiCheckService,
) : IFilingPlausiRepository {
    /**
     * There is no default here. Only a call through IFilingPlausiRepository supplies "FILING_ABA",
     * while a call on this class must pass validationMode.
     */
    override suspend fun validateAll(taxYear: Int, validationMode: String): ValidateAllResponse =
        filingService.validateAll(taxYear, validationMode)

    override suspend fun getAllProfichecksByCustomer(taxYear: Int)
            : GetAllProfichecksByCustomerResponse {
        return profiCheckService.getAllProfichecksByCustomer(taxYear)
    }

    /**
     * A null from the session data service is returned as is.
     */
    override suspend fun getDialogByState(
        taxYear: Int,
        state: String,
    ): List<DialogInformationResponse>? =
        sessionDataService.getDialogByState(taxYear, state)
}
