/*
 * Holds one tax declaration as parsed by Gson, with nullable fields for its dates, titles, state,
 * view states, filing info and password flag.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

import com.google.gson.annotations.SerializedName
import de.priraria.core.network.api.modules.shared.entities.TaxType
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse.TaxDeclarationState as DeclarationState

data class TaxDeclarationResult(
    var id: String? = "",
    var createDate: Long? = null,
    var modifyDate: Long? = null,
    var displayTitle: String? = null,
    var title: String? = null,
    @SerializedName("taxYear", alternate = ["year"])
    var taxYear: Int = 0,
    var state: DeclarationState? = null,
    val viewStates: List<TaxDeclarationViewState>? = null,
    val taxType: TaxType? = null,
    val visibleForMigration: Boolean? = null,
    var hasPassword: Boolean? = null,
    val lastFiling: Long? = null,
    var abaFilingInfos: List<AbaFilingInfo>? = null
)
