/*
 * Holds an optional guide and text plus a reassignable navigation node, all nullable.
 */
package de.priraria.core.network.api.modules.navigation.entities

import de.priraria.core.network.api.modules.shared.entities.GuideResult

data class OverviewInfoResponse(
        val guide: GuideResult?,
        val infothekText: String?,
        var naviNode: NavigationByPathResponse?,
)
