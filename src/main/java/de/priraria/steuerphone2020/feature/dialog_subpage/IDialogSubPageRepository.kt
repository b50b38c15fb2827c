/*
 * Declares the suspend data calls the sub-page view model relies on: the root tree, the tax value,
 * service navigation nodes per group and overview info for a path, each keyed by server year, plus
 * the user's email.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.OverviewInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup

interface IDialogSubPageRepository {
    val email : String?
    suspend fun getRootInfo(serverYear: Int): RootInfo_V_1_0
    /**
     * These defaults apply whenever the caller omits them, as `loadTaxValue` does by passing only
     * the year.
     */
    suspend fun getTaxValue(serverYear: Int, taxMode: Int = 0x14, personMode: Int = 0x00, taxValueType: String = "END_BETRAG"): TaxValueResult
    suspend fun getServiceNaviNodes(serverYear: Int, group: ServiceDialogGroup) : List<NavigationByPathResult_V_1_0>
    suspend fun getOverviewInfo(serverYear: Int, dialogPath: String): OverviewInfoResult_V_1_0

}
