/*
 * Main-page payload bundling a guide result, an assistant end result and the info-system entries.
 */
package de.priraria.core.network.api.modules.sessionData.entities

import de.priraria.core.network.api.modules.shared.entities.GuideResult
import de.priraria.core.network.api.modules.vast.entities.VaStAssistentEndResult

/**
 * Every part is nullable and defaults to null, so callers must handle absent sections.
 */
data class MainPageInfoResponse(
    val guide: GuideResult? = null,
    val vaStAssistentEndResult: VaStAssistentEndResult? = null,
    val infosystem: InfoSystemType? = null
)
