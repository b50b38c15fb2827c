package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.GuideResult

/**
 * Contains the guide and the rootNode
 */
class RootInfo_V_1_0 {
    /**
     * Both fields start null and must be checked before use.
     */
    var rootNode: NavigationByPathResult_V_1_0? = null
    var guide: GuideResult? = null
}
