/*
 * Describes one row of the tax declaration overview list. viewType picks the row kind, and the
 * other fields carry what that row shows, with defaults for fields a kind may not use.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

data class TaxDeclarationModel(
    val name : String = "",
    val taxDeclarationId : String = "",
    val viewType: TaxDeclarationListViewType,
    val taxYear: Int? = null,
    val taxDeclarationState: TaxDeclarationResult_V_1_0.TaxDeclarationState? = null,
    val showHeaderInfoIcon : Boolean = false
){
    /**
     * One constant per row kind; HEADER rows may use showHeaderInfoIcon.
     */
    enum class TaxDeclarationListViewType{
        HEADER,
        NOT_EDITED,
        EDITING,
        SENDING,
        SENT,
        SHADOW_CASE
    }
}
