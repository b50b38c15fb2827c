package de.belviria.ident.internal_core.rest

import a9.e_2
import a9.g_2

/**
 * Only caseStatus may be null. caseId, caseHasExpired and methodList are non-null.
 */
@g_2(generateAdapter = true)
internal data class IdentMethodsDTO(
    @e_2(name = "caseId") internal val caseId: String,
    @e_2(name = "caseStatus") internal val caseStatus: CaseStatusDTO?,
    @e_2(name = "caseHasExpired") internal val caseHasExpired: Boolean,
    @e_2(name = "methodList") internal val methodList: List<MethodListItemDTO>
)
