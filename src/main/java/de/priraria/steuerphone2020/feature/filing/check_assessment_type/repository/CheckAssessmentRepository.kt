/*
 * Implements ICheckAssessmentRepository by passing both arguments straight to FilingService_V_1_0
 * with no caching or mapping, so any exception thrown by the service reaches the caller unchanged.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentRepository
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0

class CheckAssessmentRepository(
    private val filingService: FilingService_V_1_0
) : ICheckAssessmentRepository {

    override suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0 {
        return filingService.getFilingInfo(serverYear, forPartner)
    }

}
