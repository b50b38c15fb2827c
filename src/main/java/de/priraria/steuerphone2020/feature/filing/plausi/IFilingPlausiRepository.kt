/*
 * Contract for fetching server validation results for a tax year and the dialog entries that match
 * a given state string; both calls suspend.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInformation_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValidateAllResult_V_1_0

interface IFilingPlausiRepository {

    suspend fun validateAll(
        serverYear: Int,
        validationMode: String = "FILING_ABA"
    ): ValidateAllResult_V_1_0

    suspend fun getDialogByState(
        serverYear: Int,
        state: String
    ): List<DialogInformation_V_1_0>
}
