/*
 * Holds two optional results, a guide and a VaStAssistentEndResult, both null by default.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.GuideResult

class MainPageInfoResult_V_1_0 {
    var guide: GuideResult? = null
    var vaStAssistentEndResult: VaStAssistentEndResult? = null
}
