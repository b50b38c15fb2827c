/*
 * Holds a root navigation node, guide and option-to-string map; all are mutable and null by
 * default, allowing no-argument construction.
 */
package de.priraria.core.network.api.modules.navigation.entities

import de.priraria.core.network.api.modules.shared.entities.GuideResult
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption

data class RootInfoResponse(
    var rootNode: NavigationByPathResponse? = null,
    var guide: GuideResult? = null,
    var fallInfo: Map<TaxDeclarationFileInfoOption, String>? = null,
)
