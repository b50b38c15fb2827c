/*
 * Wraps a single optional guide result for the overview.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.GuideResult

data class OverviewInfoResult_V_1_0(
    val guide: GuideResult?
)
