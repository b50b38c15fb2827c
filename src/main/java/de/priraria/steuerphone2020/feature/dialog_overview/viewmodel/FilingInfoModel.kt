/*
 * Groups a nullable map from filing info options to strings, a partner flag and the sent
 * declaration info into one immutable value with generated equality.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.filing.repository.SentTaxDeclarationInfo
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0

data class FilingInfoModel(val fallInfo: Map<TaxDeclarationFileInfoOption_V_1_0, String>?, val forPartner: Boolean, val sentTaxDeclarationInfo: SentTaxDeclarationInfo)
