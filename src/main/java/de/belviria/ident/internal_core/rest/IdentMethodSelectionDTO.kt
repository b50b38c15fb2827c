package de.belviria.ident.internal_core.rest

import a9.e_2
import a9.g_2

/**
 * Both fields are non-null, and the list arrives under the key methodChoice.
 */
@g_2(generateAdapter = true)
internal data class IdentMethodSelectionDTO(
    @e_2(name = "header") internal val header: String,
    @e_2(name = "methodChoice") internal val identMethodInfos: List<IdentMethodInfoDTO>
)
