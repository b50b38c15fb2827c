/*
 * Declares the suspend lookup that returns an AbgabeInfoResult_V_1_0 for a given server year and
 * forPartner flag.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type

import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0

interface ICheckAssessmentRepository {

    suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0

}
