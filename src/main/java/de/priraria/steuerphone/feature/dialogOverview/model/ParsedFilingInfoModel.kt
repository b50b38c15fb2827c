/*
 * Immutable holder that bundles one filing's case info map, the sent declaration record, optional
 * assessments and tax value, a supporting-document count and two flags, so they travel as a single
 * value.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import de.priraria.core.network.api.modules.filing.entities.Bescheid
import de.priraria.core.network.api.modules.filing.entities.SentTaxDeclarationInfo
import de.priraria.core.network.api.modules.sessionData.entities.TaxValueResponse
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption

data class ParsedFilingInfoModel(
    val fallInfo: Map<TaxDeclarationFileInfoOption, String>?,
    val forPartner: Boolean,
    val sentTaxDeclarationInfo: SentTaxDeclarationInfo,
    val assessments: List<Bescheid>?,
    val supportingDocumentsSubmissionCount: Int,
    val isSpecialAssessment: Boolean,
    val assessmentTaxValue: TaxValueResponse?,
)
