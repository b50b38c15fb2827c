/*
 * Pairs a case identifier with its CaseResponseDTO, using a generated Moshi JSON adapter.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonClass

import de.belviria.ident.internal_core.rest.CaseResponseDTO

@JsonClass(generateAdapter = true)
internal data class OfflineCaseData(
    val caseId: String,
    val case: CaseResponseDTO
)
