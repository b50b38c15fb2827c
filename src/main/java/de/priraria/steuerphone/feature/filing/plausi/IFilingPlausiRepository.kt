/*
 * Declares the suspend calls the plausibility feature needs for one tax year: a full validation,
 * the customer's profichecks, and dialog information looked up by a state string.
 */
package de.priraria.steuerphone.feature.filing.plausi

import de.priraria.core.network.api.modules.filing.entities.ValidateAllResponse
import de.priraria.core.network.api.modules.profiCheck.entities.GetAllProfichecksByCustomerResponse
import de.priraria.core.network.api.modules.sessionData.entities.DialogInformationResponse

interface IFilingPlausiRepository {
    /**
     * Calls made through this interface get "FILING_ABA" when validationMode is omitted. Overrides
     * inherit this default and cannot redeclare it.
     */
    suspend fun validateAll(taxYear: Int, validationMode: String = "FILING_ABA"):
            ValidateAllResponse

    suspend fun getAllProfichecksByCustomer(taxYear: Int): GetAllProfichecksByCustomerResponse

    /**
     * The result may be null rather than an empty list.
     */
    suspend fun getDialogByState(taxYear: Int,
                                 state: String): List<DialogInformationResponse>?
}
