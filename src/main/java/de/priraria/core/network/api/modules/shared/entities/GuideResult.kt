/*
 * Guide content with every field optional and null by default: title, text and status, tips, a
 * question, long and short statements, a button and an icon string.
 */
package de.priraria.core.network.api.modules.shared.entities

data class GuideResult(val guideTitle: String? = null,
                       val guideText: String? = null,
                       val statusText: String? = null,
                       val vaStTips: List<VastTipResult>? = null,
                       val vaStQuestion: Question? = null,
                       val vaStStatement: String? = null,
                       val vaStStatementShort: String? = null,
                       val guideButton: GuideButtonResult? = null,
                       val guideIcon: String? = null
)
